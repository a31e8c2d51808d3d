/*
 * Main-thread success step for a guild captcha download: passes the task's key and the decoded
 * bitmap, possibly null, to the callback when one was set.
 */
package unnamed;

import android.graphics.Bitmap;

final class GuildCaptchaSuccessRunnable implements Runnable {
    final GuildCaptchaDownloadCallback parent;
    final Bitmap bitmap;

    GuildCaptchaSuccessRunnable(GuildCaptchaDownloadCallback parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (parent.task.callback != null) {
            parent.task.callback.onLoaded(parent.task.captchaKey, bitmap);
        }
    }
}
