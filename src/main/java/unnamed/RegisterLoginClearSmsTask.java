/*
 * Empties the registration page's SMS code input; RegisterLoginCallback posts it to the main
 * thread when the server returns code 137.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

final class RegisterLoginClearSmsTask implements Runnable {
    final RegisterLoginCallback callback;

    RegisterLoginClearSmsTask(RegisterLoginCallback registerLoginCallback) {
        this.callback = registerLoginCallback;
    }

    @Override
    public final void run() {
        AccountSMSCodeRegisterDialogPage.getSmsCodeEdit(callback.page).setText("");
    }
}
