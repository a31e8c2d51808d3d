/*
 * Runs one tick of the resend countdown on the SMS login page. While the counter is positive, the
 * send button shows it and only then is it decremented; at zero or below, the countdown stops.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsCountdownTick implements Runnable {
    final AccountSMSCodeLoginFragment fragment;

    public SmsCountdownTick(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (AccountSMSCodeLoginFragment.getCountdown(this.fragment) <= 0) {
            this.fragment.stopCountdown();
        } else {
            AccountSMSCodeLoginFragment.getSendSmsButton(this.fragment).setText(String.format("", new Object[] {Integer.valueOf(AccountSMSCodeLoginFragment.getCountdown(this.fragment))}));
            AccountSMSCodeLoginFragment.decrementCountdown(this.fragment);
        }

    }
}
