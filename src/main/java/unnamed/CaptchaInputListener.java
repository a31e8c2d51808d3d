/*
 * Passes the captcha text the user enters to the owning send-SMS callback's listener through its
 * onFailure method.
 */
package unnamed;

final class CaptchaInputListener implements InputCallback {
    final SendSmsCodeCallback owner;

    CaptchaInputListener(final SendSmsCodeCallback sendCallback) {
        this.owner = sendCallback;
    }

    @Override
    public final void onInput(final String captcha) {
        this.owner.listener.onFailure(captcha);
    }
}
