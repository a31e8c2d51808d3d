/*
 * Main-thread task that opens the SMS-code login page with the given FragmentArgs under "args".
 * After a successful send, SmsSendCodeCallback fills those args with the phone number in data.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

final class SmsLoginOpenFragmentTask implements Runnable {
    final SmsSendCodeCallback outer;
    final FragmentArgs args;

    SmsLoginOpenFragmentTask(final SmsSendCodeCallback listener, final FragmentArgs args) {
        this.outer = listener;
        this.args = args;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("args", args);
        FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
    }
}
