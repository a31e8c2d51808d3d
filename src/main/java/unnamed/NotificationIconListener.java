/*
 * Receives a loaded notification icon, sets it on the builder as the large icon, then shows the
 * notification under the stored tag and id. A failed load still shows the notification, with the
 * default large icon instead. Start and cancel events do nothing, so a cancelled load shows no
 * notification.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;

/**
 * Receives the result of asynchronously loading a notification icon
 */
final class NotificationIconListener implements ImageLoader.LoadingListener {

    final ImNotificationManager notifier;

    final NotificationCompat.Builder builder;

    final String tag;

    final int notificationId;


    NotificationIconListener(ImNotificationManager manager, NotificationCompat.Builder builder, String tag, int notificationId) {
        this.notifier = manager;
        this.builder = builder;
        this.tag = tag;
        this.notificationId = notificationId;
    }


    @Override
    public final void onLoadingStarted(String s, View view) {
    }

    @Override
    public final void onLoadingFailed(String s, View view) {
        // skipLargeIcon on the manager turns off the large icon on both the success and failure
        // paths.
        if (!notifier.skipLargeIcon) {
            builder.setLargeIcon(notifier.getDefaultLargeIcon());
        }
        notifier.showNotification(tag, notificationId, builder.build());
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null && !notifier.skipLargeIcon) {
            builder.setLargeIcon(bitmap);
        }
        // The bitmap is taken out of the loader's memory cache while the notification is built and
        // shown, then put back.
        ImageLoaderSingleton.getInstance().removeFromMemory(bitmap);
        notifier.showNotification(tag, notificationId, builder.build());
        ImageLoaderSingleton.getInstance().addToMemory(bitmap);
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
    }
}
