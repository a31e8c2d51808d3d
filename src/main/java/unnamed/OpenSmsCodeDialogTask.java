/*
 * Main-thread task run after a successful bind request: it dismisses the spinner and starts
 * PhoneBindSMSCodeDialogFragment for the entered number.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class OpenSmsCodeDialogTask implements Runnable {
    final BindRequestResultHandler parent;

    OpenSmsCodeDialogTask(BindRequestResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        UiHelper.dismissDialog(parent.loadingToken);
        Bundle inner = new Bundle();
        // The number is read from the edit text when the task runs and is trimmed, so " 12345 "
        // becomes "12345"; isNeedShowCaptha is passed as false.
        inner.putString("phoneNumber", PhoneBindDialogFragment.getPhoneEdit(parent.fragment).getText().toString().trim());
        inner.putBoolean("isNeedShowCaptha", false);
        Bundle outer = new Bundle();
        outer.putBundle("args", inner);
        parent.fragment.startFragment(PhoneBindSMSCodeDialogFragment.class, outer);
    }
}
