/*
 * Keeps a weak set of started activities and a list of weakly held listeners. The set going from
 * empty to non-empty calls checkLogin on every live listener, and going back to empty calls
 * onPause. Callers must report onActivityStarted and onActivityStopped for the same Activity
 * instance, since the tracker hooks no lifecycle itself. A listener that has been collected is
 * dropped from the list while it is being walked.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the app's started activities. When the first one starts the app comes to the
 * foreground and the listeners check the login; when the last one stops they pause.
 */
public final class ActivityTracker {

    /** Told when the app enters (checkLogin) and leaves (onPause) the foreground. */
    public interface LoginStateListener {
        void checkLogin();

        void onPause();
    }

    private static ActivityTracker instance;

    /** Weak, so a listener the app drops is not kept alive here. */
    public final List<WeakReference<LoginStateListener>> listeners =
            new CopyOnWriteArrayList<WeakReference<LoginStateListener>>();

    /**
     * A set backed by WeakHashMap keys: an activity is counted once however often it is added, and
     * a collected activity leaves the set.
     */
    private final Set<Activity> startedActivities =
            Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /**
     * Created lazily; synchronized so two threads can never create two trackers.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public boolean isForeground() {
        return !startedActivities.isEmpty();
    }

    public void onActivityStarted(Activity activity) {
        // Read before the add, because after the add the set is never empty.
        boolean wasBackground = startedActivities.isEmpty();
        // add returns false for an activity already counted, so a repeated start does not notify.
        // Example: A starts (empty before, listeners notified), then B starts (wasBackground
        // false, no call).
        if (startedActivities.add(activity) && wasBackground) {
            for (WeakReference<LoginStateListener> ref : listeners) {
                LoginStateListener listener = ref.get();
                if (listener != null) {
                    listener.checkLogin();
                } else {
                    // Removing inside the loop is allowed because CopyOnWriteArrayList iterates a
                    // snapshot.
                    listeners.remove(ref);
                }
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        // remove returns false for an activity never counted, so stopping it sends no onPause even
        // when the set is empty.
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
            for (WeakReference<LoginStateListener> ref : listeners) {
                LoginStateListener listener = ref.get();
                if (listener != null) {
                    listener.onPause();
                } else {
                    listeners.remove(ref);
                }
            }
        }
    }
}
