/*
 * Empties the registration page's captcha input; RegisterLoginCallback posts it to the main thread
 * after code 137 while the captcha panel is shown.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

final class RegisterLoginClearCaptchaTask implements Runnable {
    final RegisterLoginCallback callback;

    RegisterLoginClearCaptchaTask(RegisterLoginCallback registerLoginCallback) {
        this.callback = registerLoginCallback;
    }

    @Override
    public final void run() {
        AccountSMSCodeRegisterDialogPage.getCaptchaEdit(callback.page).setText("");
    }
}
