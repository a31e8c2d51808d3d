/*
 * Main-thread failure step for a guild captcha download: logs the task's key and, if a callback
 * was set, calls its onError with null.
 */
package unnamed;

final class GuildCaptchaFailRunnable implements Runnable {
    final GuildCaptchaDownloadCallback parent;

    GuildCaptchaFailRunnable(GuildCaptchaDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Logger.d("CouponDownload# download coupon fail! " + "CouponKey = " + parent.task.captchaKey);
        if (parent.task.callback != null) {
            parent.task.callback.onError(null);
        }
    }
}
