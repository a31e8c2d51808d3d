/*
 * Pre-processor that resizes a bitmap to the notification large icon size. The size is read from
 * resources on first use and kept in the two fields, so later calls reuse it once both values are
 * positive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import jiuyou.gx.R;

/**
 * Scales notification large icons to the large icon size of the notification
 */
final class LargeIconScaler implements PreProcessor {

    // Parent notification manager
    final ImNotificationManager notifier;

    /**
     * Zero until the first process call; a value of 0 or less makes the next call read the
     * dimensions again.
     */
    private int iconWidth;

    private int iconHeight;


    LargeIconScaler(ImNotificationManager notificationManager) {
        notifier = notificationManager;
        iconWidth = 0;
        iconHeight = 0;
    }


    @Override
    public final Bitmap process(Bitmap bitmap) {
        if (iconWidth <= 0 || iconHeight <= 0) {
            // Honeycomb and later supply the platform dimensions; older releases fall back to the
            // app's own dimension resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                iconWidth = notifier.application.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
                iconHeight = notifier.application.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
            } else {
                iconWidth = notifier.application.getResources().getDimensionPixelSize(R.dimen.notification_large_icon_width);
                iconHeight = notifier.application.getResources().getDimensionPixelSize(R.dimen.notification_large_icon_height);
            }
        }
        // If either size is not positive the bitmap comes back unscaled. Width and height are set
        // independently without filtering, so a 200x100 bitmap with a 64x64 size becomes 64x64 and
        // loses its aspect ratio.
        if (iconWidth > 0 && iconHeight > 0) {
            // Scale the large icon image
            bitmap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, false);
        }
        return bitmap;
    }

}
