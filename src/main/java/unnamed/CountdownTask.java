/*
 * Runs one tick of the resend countdown on the registration page. While the counter is positive,
 * it writes the counter into the send button's label and then decrements it. At zero or below, it
 * stops the countdown instead.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class CountdownTask implements Runnable {
    final AccountSMSCodeRegisterFragment fragment;

    public CountdownTask(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment) {
        this.fragment = accountSMSCodeRegisterFragment;
    }

    @Override
    public final void run() {
        if (AccountSMSCodeRegisterFragment.getCountdown(this.fragment) <= 0) {
            this.fragment.stopCountdown();
            return;
        }
        // The label shows the value before the decrement: with a counter of 3 the button reads 3,
        // and the next tick sees 2.
        AccountSMSCodeRegisterFragment.getSendSmsButton(this.fragment).setText(String.format("重新发送(%d)", Integer.valueOf(AccountSMSCodeRegisterFragment.getCountdown(this.fragment))));
        AccountSMSCodeRegisterFragment.decrementCountdown(this.fragment);
    }
}
