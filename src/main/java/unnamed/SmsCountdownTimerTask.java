/*
 * Timer task for the SMS login countdown; each time the timer fires, it only calls the fragment's
 * postCountdownTick and changes nothing itself.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

import java.util.TimerTask;

public final class SmsCountdownTimerTask extends TimerTask {
    final AccountSMSCodeLoginFragment fragment;

    public SmsCountdownTimerTask(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginFragment.postCountdownTick(this.fragment);
    }
}
