/*
 * Main-thread success step for a forum captcha download: gives the task's key and decoded bitmap
 * to the callback if one was set; the bitmap is null when decoding failed.
 */
package unnamed;

import android.graphics.Bitmap;

final class ForumCaptchaSuccessRunnable implements Runnable {
    final ForumCaptchaDownloadCallback parent;
    final Bitmap bitmap;

    ForumCaptchaSuccessRunnable(ForumCaptchaDownloadCallback parent, Bitmap bitmap) {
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
