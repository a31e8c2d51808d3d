/*
 * Checks the listener calls of AudioPlayer using a clip path in the app's cache directory that was
 * never written. Playing it reports an error and leaves nothing playing; stopping reports a stop.
 * The listener adds one word per callback, so the list shows the callbacks in order.
 */
package unnamed;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The voice player tells its listeners what happened: a clip that cannot be opened is an error, a stop is a stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerListenerTest {

    private final List<String> calls = new ArrayList<String>();

    private final AudioPlayer.PlayListener listener = new AudioPlayer.PlayListener() {
        @Override
        public void onPlayStarted() {
            calls.add("started");
        }

        @Override
        public void onPlayStopped() {
            calls.add("stopped");
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onCompletion(int duration, String path) {
            calls.add("completed");
        }
    };

    @Test
    public void missingClipReportsErrorAndStopReportsStop() {
        // the player is shared by the process: whatever an earlier test left playing stops before this one listens
        AudioPlayer player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication());
        player.stop();
        player.addListener(listener);
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/missing.amr";
        // The file does not exist, so opening it fails; onError is the only callback and
        // onPlayStarted never fires.
        player.play(3, path);
        assertFalse(player.isPlaying(path));
        // Stop still tells the listeners even though nothing is playing.
        player.stop();
        // The listener is removed before the assertions so the shared player does not call this
        // test instance from later tests.
        player.removeListener(listener);
        assertEquals("[error, stopped]", calls.toString());
    }
}
