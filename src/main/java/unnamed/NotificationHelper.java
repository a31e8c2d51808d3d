/*
 * Posts notifications through the system notification service. Suspect notifications are reported
 * first, and runtime errors are swallowed so posting never throws to the caller.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * {@link NotificationManager} 的辅助类, 用于处理
 * {@link NotificationManager#notify(int, Notification)} 抛出的异常.
 */
public final class NotificationHelper {

    public static NotificationManager getNotificationManager() {
        final BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return nm;
    }

    /**
     * 发送通知.
     */
    public static void postNotification(final int id, final Notification notif) {
        try {
            // On API 22 and older, a notification with no small icon is reported as a
            // crash-category event with content "id:ticker", e.g. "5:null" when there is no ticker
            // text. It is still posted afterwards.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                    && notif.icon == 0) {
                String content = String.valueOf(id) + ":" + notif.tickerText;
                StatEvent categoryInfo = StatEvent
                        .create("ng_invalidate_notification");
                categoryInfo.put("n_content", content);
                CrashReporter.report(categoryInfo);
            }
            getNotificationManager().notify(id, notif);
        } catch (final RuntimeException e) {
        }
    }

}
