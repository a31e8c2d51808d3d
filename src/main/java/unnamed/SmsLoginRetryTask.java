/*
 * Runnable that shows the captcha prompt given to it, posted by the SMS login result callback for
 * codes 13 and 12.
 */
package unnamed;

final class SmsLoginRetryTask implements Runnable {
    final SmsLoginResultCallback outer;
    final CaptchaGarnisher task;

    SmsLoginRetryTask(SmsLoginResultCallback outer, CaptchaGarnisher task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.show();
    }
}
