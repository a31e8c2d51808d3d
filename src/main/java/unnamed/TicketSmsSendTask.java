/*
 * Runnable posted by TicketLoginCallback for codes 139 and 140 while the captcha view is visible;
 * its run shows the captcha.
 */
package unnamed;

final class TicketSmsSendTask implements Runnable {
    final TicketLoginCallback owner;
    final CaptchaGarnisher request;

    TicketSmsSendTask(TicketLoginCallback owner, CaptchaGarnisher captchaGarnisher) {
        this.owner = owner;
        this.request = captchaGarnisher;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
