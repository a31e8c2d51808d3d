/*
 * Checks a voice message end to end on the chat page: recording on the hold button, upload to the
 * API stub, delivery to the peer, then playback of the same voice received back. Robolectric
 * shadows supply what the host lacks: mounted external storage, the RECORD_AUDIO permission, a
 * media player that reports every source as 3000 ms, and a microphone whose reads take real time.
 * The button is held for about three seconds, after which the test checks the frame the peer got,
 * the uploaded file, and play and stop on the received row.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.ImPeer;
import cn.brivovia.im.biz.controller.ChatController;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.AudioPlayer;
import unnamed.ChatView;
import unnamed.VoiceMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M3: a voice held on the record button goes out through the upload and reaches the other user; a voice received plays when tapped. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceTest {
    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        im.stop();
        api.stop();
    }

    @Test
    public void heldVoiceReachesTheOtherUser() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // the host's media player decodes nothing: it takes every sound for a 3 s one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // a microphone hands its samples over as they are recorded (8000 Hz, 16 bit: 16 bytes a millisecond), where
        // the host's answers at once and the recorder would flood the main thread's queue
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // Sleeping sizeInBytes / 16 ms paces each read at 16 bytes a millisecond: a
                    // 3200-byte read waits 200 ms. The interrupt flag is set again so the
                    // recording thread can still see it.
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        PageHost.signIn(7001, "sid-v");
        final ImPeer other = new ImPeer(8002, "sid-w");

        Bundle args = new Bundle();
        args.putInt("biz_type", 2);
        args.putLong("target_id", 8002);
        args.putBoolean("back_to_home", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        // The chat page's intent is taken from the application shadow's started activities and
        // built with setup and visible, so its views can take touch events.
        shadowOf(Looper.getMainLooper()).idle();
        final BrivoviaBizActivity chatPage = Robolectric.buildActivity(BrivoviaBizActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        PageHost.idleUntil(() -> chat.stateMachine.isReady());
        final ChatView view = ((ChatFragment) chatPage.getCurrentFragment()).getPresenter();

        // Clicking iv_voice brings up the hold-to-record button, which must be visible before it
        // is touched.
        chatPage.findViewById(R.id.iv_voice).performClick();
        View record = chatPage.findViewById(R.id.btn_voice_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Thirty rounds of 100 ms of looper time plus a 100 ms sleep hold the button for about 3
        // s, advancing the main thread's timers and the recording thread together before the
        // release.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        PageHost.idleUntil(() -> other.received.size() > 0);
        // The latest toast goes into the failure message, so a refused recording shows its reason;
        // exactly one frame must reach the peer.
        assertEquals("told: " + ShadowToast.getTextOfLatestToast(), 1, other.received.size());
        // The frame's DATA holds the message, and its content is itself a JSON string holding
        // duration and url.
        JSONObject voice = other.received.get(0).getJSONObject("DATA");
        assertEquals(2, voice.getInt("type"));
        JSONObject content = new JSONObject(voice.getString("content"));
        // A duration of 3 is the 3000 ms the media player shadow reports, counted in seconds.
        assertEquals(3, content.getInt("duration"));
        String url = content.getString("url");
        // The url must point under the API stub's /files/ path, so the voice was uploaded to the
        // stub before it was sent.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT + "/files/"));
        // The sent row's state is awaited until it reads 512, and only then asserted.
        PageHost.idleUntil(() -> view.adapter.getMessage(view.adapter.getCount() - 1).getMessageState() == 512);
        assertEquals(512, view.adapter.getMessage(view.adapter.getCount() - 1).getMessageState());
        // the uploaded file is the recording: the AMR header, then a frame for each 20 ms held
        byte[] file;
        try (InputStream in = new URL(url).openStream()) {
            file = in.readAllBytes();
        }
        // The 6-byte header is followed by 32-byte frames, so the length minus 6 must divide by
        // 32. At 20 ms a frame, 50 frames are 1 s, a lower bound well under the roughly 3 s held.
        assertEquals("#!AMR\n", new String(file, 0, 6, StandardCharsets.US_ASCII));
        assertEquals(0, (file.length - 6) % 32);
        assertTrue("frames: " + (file.length - 6) / 32, (file.length - 6) / 32 >= 50);

        // 8002 sends it back: the voice row plays it when tapped
        other.send(7001, 2, content.toString());
        PageHost.idleUntil(() -> !view.adapter.getMessage(view.adapter.getCount() - 1).isOwner());
        ListView list = (ListView) chatPage.findViewById(R.id.lv_chat_list);
        // Idling lets the list lay out the new row, and the last child is then the received voice.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(list.getChildCount() - 1);
        VoicePlayButton play = (VoicePlayButton) row.findViewById(R.id.voice_control);
        ((View) play.getParent()).performClick();
        final String played = ((VoiceMessage) play.getTag(play.getId())).path;
        PageHost.idleUntil(() -> AudioPlayer.getInstance(chatPage).isPlaying(played));
        assertTrue(play.playing);
        assertTrue(AudioPlayer.getInstance(chatPage).isPlaying(played));
        // played from the downloaded copy of the uploaded file
        assertArrayEquals(file, Files.readAllBytes(new File(played).toPath()));
        // tapped again, it stops
        ((View) play.getParent()).performClick();
        // The second tap's stop is checked only after idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioPlayer.getInstance(chatPage).isPlaying(played));
        other.close();
    }
}
