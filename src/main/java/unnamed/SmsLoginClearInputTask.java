/*
 * Runnable posted by the SMS login result callback for code 137; it empties the SMS code field of
 * the callback's fragment.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

final class SmsLoginClearInputTask implements Runnable {
    final SmsLoginResultCallback outer;

    SmsLoginClearInputTask(SmsLoginResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginFragment.getSmsCodeEdit(this.outer.fragment).setText("");
    }
}
