/*
 * Runnable whose run shows the captcha it was built with; it also keeps a reference to a
 * SmsCodeSendPageCallback.
 */
package unnamed;

final class SendCaptchaTask implements Runnable {
    final SmsCodeSendPageCallback owner;
    final CaptchaGarnisher request;

    SendCaptchaTask(SmsCodeSendPageCallback owner2, CaptchaGarnisher captchaGarnisher) {
        this.owner = owner2;
        this.request = captchaGarnisher;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
