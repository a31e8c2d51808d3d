/*
 * Runs the voice recorder's countdown on Robolectric's paused main looper. idleFor advances
 * virtual time, so ticks are delivered without real waiting. The Recording subclass logs each
 * callback as a string, so the tests compare events in order.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The countdown of the voice recorder: full length at the start, ticks each second, the end once;
 * a cancelled countdown says nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTimerTest {

    static final class Recording extends CountdownTimer {
        final List<String> events = new ArrayList<>();

        Recording(long millis) {
            super(millis);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onStart(long millis) {
            events.add("start " + millis);
        }

        @Override
        public void onTick(long millis) {
            events.add("tick " + millis);
        }
    }

    @Test
    public void runsFromStartThroughTicksToFinish() {
        Recording timer = new Recording(3000);
        timer.start();
        // 3500 ms of virtual time passes the 3000 ms end. Start reports 3000, the first tick comes
        // one second later with 2000 left, and finish is last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("start 3000", timer.events.get(0));
        assertEquals("tick 2000", timer.events.get(1));
        assertEquals("finish", timer.events.get(timer.events.size() - 1));
    }

    @Test
    public void cancelStopsTheCountdown() {
        Recording timer = new Recording(3000);
        timer.start();
        // Cancelling straight after start leaves only the start event, which start records at
        // once; 5000 ms of idling adds nothing.
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, timer.events.size());
        // cancel also sets the cancelled flag, which tests can read.
        assertTrue(timer.cancelled);
    }

    @Test
    public void zeroLengthFinishesAtOnce() {
        Recording timer = new Recording(0);
        timer.start();
        // A zero length finishes inside start itself, without any idling; finish is the first
        // event, so no start event comes before it.
        assertEquals("finish", timer.events.get(0));
    }
}
