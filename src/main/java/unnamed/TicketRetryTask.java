/*
 * Runnable posted by TicketLoginCallback when a captcha is demanded; its run shows the captcha
 * built for the typed phone.
 */
package unnamed;

final class TicketRetryTask implements Runnable {
    final TicketLoginCallback owner;
    final CaptchaGarnisher request;

    TicketRetryTask(TicketLoginCallback owner, CaptchaGarnisher captchaGarnisher) {
        this.owner = owner;
        this.request = captchaGarnisher;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
