/*
 * Empties the registration page's SMS code field, reaching the fragment through the
 * RegisterSmsCallback that posts this task to the main thread.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

final class ClearSmsCodeTask implements Runnable {
    final RegisterSmsCallback owner;

    ClearSmsCodeTask(RegisterSmsCallback owner2) {
        this.owner = owner2;
    }

    @Override
    public final void run() {
        AccountSMSCodeRegisterFragment.getSmsCodeEditText(this.owner.fragment).setText("");
    }
}
