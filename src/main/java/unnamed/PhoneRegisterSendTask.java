/*
 * Runnable that shows the captcha prompt it was given, posted to the main thread by the phone
 * registration send callback.
 */
package unnamed;

final class PhoneRegisterSendTask implements Runnable {
    final PhoneRegisterSendCallback outer;
    final CaptchaGarnisher task;

    PhoneRegisterSendTask(PhoneRegisterSendCallback outer, CaptchaGarnisher task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.show();
    }
}
