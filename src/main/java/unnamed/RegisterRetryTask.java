/*
 * Runnable posted to the main thread by RegisterSmsCallback on code 13 or 12; it shows the captcha
 * built for the phone being registered.
 */
package unnamed;

final class RegisterRetryTask implements Runnable {
    final RegisterSmsCallback owner;
    final CaptchaGarnisher request;

    RegisterRetryTask(RegisterSmsCallback owner2, CaptchaGarnisher captchaGarnisher) {
        this.owner = owner2;
        this.request = captchaGarnisher;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
