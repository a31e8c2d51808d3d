/*
 * Handles the account-conflict dialog for PhoneVerifyView. onResult logs in as the stored ucid and
 * tells the listener a switch has begun, while onPositiveClick clears both fields and reports the
 * dismissal.
 */
package unnamed;

import jiuyou.gx.R;

final class SwitchAccountListener implements MessageBoxDialog.MessageBoxCallback {
    final PhoneVerifyView view;
    final int ucid;

    SwitchAccountListener(PhoneVerifyView phoneverifyview, int ucid) {
        view = phoneverifyview;
        this.ucid = ucid;
    }

    @Override
    public final void onResult(boolean success) {
        LoginInfo accountInfo = new LoginInfo(1);
        accountInfo.displayName = view.app.getString(R.string.switching_account);
        accountInfo.prefix = "uc";
        accountInfo.summary = "floatview";
        accountInfo.suffix = Integer.toString(ucid);
        AccountManager.getInstance().login(new SwitchAccountStatRequest(this, accountInfo));
        view.listener.onSwitchAccount();
    }

    @Override
    public final void onPositiveClick() {
        view.phoneInput.setText("");
        // Clearing the fields fires the view's text watcher, which disables the verify button
        // again.
        view.codeInput.setText("");
        view.listener.onSwitchDismissed();
    }
}
