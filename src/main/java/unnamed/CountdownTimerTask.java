/*
 * TimerTask whose every firing only calls the fragment's postCountdownTask, so the timer thread
 * touches no view here.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

import java.util.TimerTask;

public final class CountdownTimerTask extends TimerTask {
    final AccountSMSCodeRegisterFragment fragment;

    public CountdownTimerTask(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment) {
        this.fragment = accountSMSCodeRegisterFragment;
    }

    @Override
    public final void run() {
        AccountSMSCodeRegisterFragment.postCountdownTask(this.fragment);
    }
}
