/*
 * Checks how MediaControllerView's play button routes clicks, depending on the current
 * PlaybackState. The test swaps in a listener that only logs which action was asked for. It writes
 * the view's listener and playbackState fields directly and then clicks, so each click is judged
 * against the state set just before it.
 */
package cn.brivovia.gamemanager.video.view;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlaybackState;
import unnamed.VideoActionListener;

import static org.junit.Assert.assertEquals;

/**
 * The video screen's control bar: the play button pauses while playing or loading and plays
 * otherwise; the other buttons ask for full screen and the resolution menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaControllerViewTest {

    /**
     * Records each VideoActionListener call as a short word, in order. One list comparison then
     * checks both which actions fired and their sequence.
     */
    static final class Recorder implements VideoActionListener {
        final List<String> calls = new ArrayList<>();

        public void togglePlayback() { calls.add("play"); }
        public void pause() { calls.add("pause"); }
        public void replay() { calls.add("replay"); }
        public void seekTo(int progress) { calls.add("seek " + progress); }
        public void toggleFullscreen() { calls.add("fullscreen"); }
        public void toggleResolutionPopup() { calls.add("resolution"); }
        public void checkNetworkAndPlay() { calls.add("retry"); }
        public void openInBrowser() { calls.add("browser"); }
        public void close() { calls.add("close"); }
    }

    @Test
    public void playButtonFollowsThePlayState() {
        MediaControllerView view = new MediaControllerView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        view.listener = recorder;

        // No state has been set yet, and the expected first call is pause. So the view's starting
        // state is handled like playing or loading.
        view.playButton.performClick();
        view.playbackState = new PlaybackState(PlaybackState.PlayState.LOADING);
        view.playButton.performClick();
        view.playbackState = new PlaybackState(PlaybackState.PlayState.PAUSED);
        view.playButton.performClick();
        // REPLAY is handled like PAUSED: the click leads to togglePlayback, not replay.
        view.playbackState = new PlaybackState(PlaybackState.PlayState.REPLAY);
        view.playButton.performClick();
        view.fullscreenButton.performClick();

        assertEquals(List.of("pause", "pause", "play", "play", "fullscreen"), recorder.calls);
    }
}
