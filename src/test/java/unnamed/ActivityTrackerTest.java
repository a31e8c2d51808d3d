/*
 * Checks that ActivityTracker counts started activities. The app counts as foreground while at
 * least one activity is started. Registered login-state listeners hear checkLogin on entering the
 * foreground and onPause on leaving it. The tracker is a process-wide singleton that holds its
 * listeners through weak references.
 */
package unnamed;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app enters the foreground with its first started activity and leaves it with the last. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void listenersHearForegroundAndBackground() {
        final List<String> calls = new ArrayList<String>();
        // The local variable keeps the listener strongly reachable for the whole test, so the weak
        // reference in the tracker is not cleared.
        ActivityTracker.LoginStateListener listener = new ActivityTracker.LoginStateListener() {
            @Override
            public void checkLogin() {
                calls.add("checkLogin");
            }

            @Override
            public void onPause() {
                calls.add("onPause");
            }
        };
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.listeners.add(new WeakReference<ActivityTracker.LoginStateListener>(listener));
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();

        // Two starts and then a stop of the first leave one activity started, so the app stays in
        // the foreground and no onPause is sent; only the second stop brings the count to zero.
        tracker.onActivityStarted(first);
        tracker.onActivityStarted(second);
        tracker.onActivityStopped(first);
        assertTrue(tracker.isForeground());
        tracker.onActivityStopped(second);

        assertFalse(tracker.isForeground());
        // The second start does not trigger another checkLogin, so each callback is heard exactly
        // once.
        assertEquals("[checkLogin, onPause]", calls.toString());
    }
}
