/*
 * Main-thread task that opens the SMS-code send page with FragmentArgs under "args".
 * SmsSendCodeCallback posts it for captcha cases, with arg1 set to 1 and the JSON string in data.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

final class SmsSendOpenFragmentTask implements Runnable {
    final SmsSendCodeCallback outer;
    final FragmentArgs args;

    SmsSendOpenFragmentTask(final SmsSendCodeCallback outer, final FragmentArgs args) {
        this.outer = outer;
        this.args = args;
    }

    @Override
    public final void run() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("args", args);
        FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
    }
}
