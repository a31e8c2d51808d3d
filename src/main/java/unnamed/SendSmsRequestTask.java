/*
 * Runnable tied to the SMS send fragment; running it shows the captcha it was given, which lets
 * that display be queued onto another thread, such as the main thread.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

public final class SendSmsRequestTask implements Runnable {
    final AccountSMSCodeSendFragment fragment;
    final CaptchaGarnisher request;

    public SendSmsRequestTask(AccountSMSCodeSendFragment accountSMSCodeSendFragment, CaptchaGarnisher captchaGarnisher) {
        this.fragment = accountSMSCodeSendFragment;
        this.request = captchaGarnisher;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
