/*
 * Drives the video page end to end against a local API stub. A seeded thread's content gets a
 * video link span, and tapping it starts VideoActivity. The activity fetches the stream info from
 * the stub and plays it through Robolectric's shadow media player. Each test registers the
 * stream's length with the shadow player and seeds the video info before opening the page, since
 * the page needs both once it is set up. State is read through VideoActivity's static accessors,
 * and the main looper's clock is moved by hand to reach the end of playback.
 */
package cn.brivovia.gamemanager.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.UCMobile.Apollo.AutoVideoView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.PlaybackState;
import unnamed.VideoUrlSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * D12: a video in a thread's text opens the video page, which asks the server for the video's streams and plays the
 * first (the host's media player plays what the test describes to it); pause, play on, the end with Replay, another
 * resolution; a video the server doesn't know shows the error state.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /**
     * This address must match the one given to addMediaInfo, so the shadow player knows this
     * stream's length.
     */
    private static final String STREAM = "http://127.0.0.1:8080/files/trail.mp4";

    /**
     * Started fresh before each test and stopped after it; the pages under test call it for their
     * data.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the thread holding a picture that links to the video, taps it and builds the video page it starts. */
    private static ActivityController<VideoActivity> openVideo(String page) throws Exception {
        // Seeds board 9 and thread 101. The thread's message holds an img tag whose address
        // carries the video page in its video parameter. The thread page turns that image into a
        // VideoUrlSpan.
        ApiSeed.post("forum.board.save", "{\"fid\":9,\"name\":\"Anglers\"}");
        ApiSeed.post("forum.thread.save", "{\"tid\":101,\"fid\":9,\"subject\":\"Trailer\",\"author\":5,"
                + "\"message\":\"watch <img src=\\\"http://127.0.0.1:8080/files/p.jpg?video=" + page + "\\\">\"}");
        Bundle args = new Bundle();
        args.putInt("tid", 101);
        // PageHost.open shows the thread fragment by class name, with tid 101 as its argument.
        BrivoviaBizActivity thread = PageHost.open(PostsDetailFragment.class.getName(), args);
        TextView content = thread.findViewById(R.id.forum_native_posts_text_content);
        // The content is filled only after the thread loads. So the test waits until the text is a
        // Spanned holding at least one VideoUrlSpan, then clicks the first one.
        PageHost.idleUntil(() -> content.getText() instanceof Spanned
                && ((Spanned) content.getText()).getSpans(0, content.length(), VideoUrlSpan.class).length > 0);
        ((Spanned) content.getText()).getSpans(0, content.length(), VideoUrlSpan.class)[0].onClick(content);
        // Clicking the span only sends an intent, which Robolectric records instead of launching.
        // The test checks the intent's target and builds VideoActivity from it itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so it is live before the test
        // reads its state.
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private static int state(VideoActivity video) {
        // Reads the page's current PlayState; every wait and assertion in the tests compares
        // against it.
        return VideoActivity.getPlaybackState(video).playState;
    }

    @Test
    public void aVideoPlaysPausesAndReplays() throws Exception {
        // Tells the shadow player the stream lasts 4000 ms with no preparation delay. Once the
        // clock passes 4000 ms, playback reaches its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Two resolutions, with normal listed first, but only the high entry uses the registered
        // stream. The seekbar max of 4000 checked below shows the page starts on that stream.
        ApiSeed.post("video.info.save", "{\"url\":\"http://127.0.0.1:8080/v/trail\",\"title\":\"Star Trail trailer\","
                + "\"resolutionList\":[\"normal\",\"high\"],\"videoList\":[{\"resolution\":\"normal\",\"fragment\":[{\"url\":\"http://127.0.0.1:8080/files/low.mp4\"}]},"
                + "{\"resolution\":\"high\",\"fragment\":[{\"url\":\"" + STREAM + "\",\"duration\":4}]}]}");
        ActivityController<VideoActivity> controller = openVideo("http://127.0.0.1:8080/v/trail");
        VideoActivity video = controller.get();
        // Playback begins only after the info reply arrives and the player prepares. So the test
        // waits for PLAYING rather than asserting at once.
        PageHost.idleUntil(() -> state(video) == PlaybackState.PlayState.PLAYING);
        assertEquals("Star Trail trailer", ((TextView) video.findViewById(R.id.header_title_tv)).getText().toString());
        assertEquals(PlaybackState.PlayState.PLAYING, state(video));
        // The seekbar's range is the stream's duration in milliseconds: 4000 here.
        assertEquals(4000, VideoActivity.getControllerView(video).seekBar.getMax());

        // The pause takes effect before the next line: both the page state and the player's
        // isPlaying have changed without any idling.
        video.findViewById(R.id.pause).performClick();
        assertEquals(PlaybackState.PlayState.PAUSED, state(video));
        assertFalse(((AutoVideoView) VideoActivity.getPlayer(video)).isPlaying());
        // A tap on the paused overlay plays on.
        ((View) video.findViewById(R.id.btn_play).getParent()).performClick();
        assertEquals(PlaybackState.PlayState.PLAYING, state(video));

        // Advancing the main looper by 5 s carries the 4000 ms stream past its end. The page then
        // enters REPLAY and shows the replay button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(PlaybackState.PlayState.REPLAY, state(video));
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_replay).getVisibility());
        ((View) video.findViewById(R.id.btn_replay).getParent()).performClick();
        assertEquals(PlaybackState.PlayState.PLAYING, state(video));
        // Replay restarts the player itself, not just the state the page shows.
        assertTrue(((AutoVideoView) VideoActivity.getPlayer(video)).isPlaying());

        // The resolution button offers the video's resolutions; choosing Normal plays the video again at it.
        video.findViewById(R.id.resolution).performClick();
        // The resolution menu is a popup window, so its list is found through the application
        // shadow's latest popup.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.options_lv);
        // Position 0 picks Normal, the first entry in the seeded resolutionList.
        options.performItemClick(null, 0, 0);
        // A toast confirms the switch. The page then loads the other stream and must come back to
        // PLAYING.
        assertEquals("Switched to Normal", ShadowToast.getTextOfLatestToast());
        PageHost.idleUntil(() -> state(video) == PlaybackState.PlayState.PLAYING);
        assertEquals("Normal", ((TextView) video.findViewById(R.id.resolution)).getText().toString());
        // Runs the activity through the rest of its lifecycle so its teardown code runs before the
        // stub stops.
        controller.pause().stop().destroy();
    }

    /** After the end, a drag of the bar to 2 s plays on from there, not from the start. */
    @Test
    public void aDragAfterTheEndPlaysFromThere() throws Exception {
        // Same registered 4000 ms stream, but this time with a single resolution.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ApiSeed.post("video.info.save", "{\"url\":\"http://127.0.0.1:8080/v/trail\",\"title\":\"Star Trail trailer\","
                + "\"resolutionList\":[\"high\"],\"videoList\":[{\"resolution\":\"high\",\"fragment\":[{\"url\":\"" + STREAM + "\",\"duration\":4}]}]}");
        ActivityController<VideoActivity> controller = openVideo("http://127.0.0.1:8080/v/trail");
        VideoActivity video = controller.get();
        PageHost.idleUntil(() -> state(video) == PlaybackState.PlayState.PLAYING);
        // Plays to the end first, so the drag below happens in the REPLAY state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(PlaybackState.PlayState.REPLAY, state(video));

        SeekBar bar = VideoActivity.getControllerView(video).seekBar;
        // The bar's own listener is driven directly, in the order a real drag calls it: start, a
        // progress change from the user, then stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // 2000 ms is halfway along the 4000 ms bar.
        drag.onProgressChanged(bar, 2000, true);
        drag.onStopTrackingTouch(bar);
        // Runs pending main-looper work so the page has acted on the finished drag before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackState.PlayState.PLAYING, state(video));
        // The player sits at 2000 ms, so play resumed from the drag point rather than from 0.
        assertEquals(2000, ((AutoVideoView) VideoActivity.getPlayer(video)).getCurrentPosition());
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoTheServerDoesNotKnowShowsTheErrorState() throws Exception {
        // No video info is seeded for this address, so the stub has nothing to return for it.
        ActivityController<VideoActivity> controller = openVideo("http://127.0.0.1:8080/v/none");
        VideoActivity video = controller.get();
        // The failure arrives only with the stub's reply, so the test waits for ERROR.
        PageHost.idleUntil(() -> state(video) == PlaybackState.PlayState.ERROR);
        assertEquals(PlaybackState.PlayState.ERROR, state(video));
        assertNotNull(video.findViewById(R.id.btn_refresh));
        // The error state offers a refresh button and a button to play the video in the browser.
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_browser_play).getVisibility());
        controller.pause().stop().destroy();
    }
}
