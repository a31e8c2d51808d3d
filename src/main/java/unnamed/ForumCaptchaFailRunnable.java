/*
 * Main-thread failure step for a forum captcha download: logs the task's key and, if the task has
 * a callback, calls its onError with null rather than an exception.
 */
package unnamed;

final class ForumCaptchaFailRunnable implements Runnable {
    final ForumCaptchaDownloadCallback parent;

    ForumCaptchaFailRunnable(ForumCaptchaDownloadCallback parent) {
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
