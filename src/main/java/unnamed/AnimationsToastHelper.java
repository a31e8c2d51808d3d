/*
 * Shows toast notifications described by AnimationsToastInfo, and holds back those marked to
 * appear after the user guide while HomeActivity.syncForegroundState() returns null. Held toasts
 * wait in a static list guarded by a shared lock. flushPending shows them in insertion order and
 * then empties the list. Each toast is built through ToastBuilder, with a duration picked from the
 * info's duration flag.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public final class AnimationsToastHelper {
    /**
     * Shared by showOrQueue and flushPending, and every read and write of it goes through lock.
     */
    private static List<AnimationsToastInfo> pendingToasts = new ArrayList();
    private static final Object lock = new Object();

    public static void showOrQueue(AnimationsToastInfo animationsToastInfo, Context context) {
        if (animationsToastInfo != null) {
            if (animationsToastInfo.showAfterUserGuide) {
                // A null state queues the toast, and the context is not used on this path, so a
                // null context still queues it.
                if (HomeActivity.syncForegroundState() == null) {
                    synchronized (lock) {
                        pendingToasts.add(animationsToastInfo);
                    }
                    return;
                }
            }
            // A null info or a null context drops the toast without showing anything.
            if (context != null) {
                showToast(animationsToastInfo, context);
            }
        }
    }

    public static void flushPending(Context context) {
        synchronized (lock) {
            Iterator it = pendingToasts.iterator();
            while (it.hasNext()) {
                showToast((AnimationsToastInfo) it.next(), context);
            }
            // Cleared only after every queued toast has been handed to showToast, and the lock is
            // held throughout, so showOrQueue cannot add an entry in between.
            pendingToasts.clear();
        }
    }

    private static void showToast(AnimationsToastInfo animationsToastInfo, Context context) {
        // A duration of 0 maps to 2000 ms, and any other value, for example 1, gives 4000 ms.
        int i = animationsToastInfo.duration == 0 ? 2000 : 4000;
        ToastBuilder toastBuilder = new ToastBuilder(context);
        toastBuilder.setTitle(animationsToastInfo.title);
        toastBuilder.setSubtitle(animationsToastInfo.content);
        toastBuilder.setDuration(i);
        toastBuilder.setIcon(animationsToastInfo.iconDrawableId);
        // A gravity of 0 leaves the builder's default placement unchanged.
        if (animationsToastInfo.gravity != 0) {
            toastBuilder.setGravity(animationsToastInfo.gravity);
        }
        toastBuilder.show();
    }
}
