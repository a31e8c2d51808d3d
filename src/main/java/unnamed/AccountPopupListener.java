/*
 * A cut or paste in the login account field clears the password through LoginWindow.setPassword,
 * so an edited account does not keep the previous password.
 */
package unnamed;

final class AccountPopupListener implements ClearCallback {
    final LoginWindow loginWindow;

    AccountPopupListener(LoginWindow loginWindow) {
        this.loginWindow = loginWindow;
    }

    @Override
    public void onCut() {
        this.loginWindow.setPassword("");
    }

    @Override
    public void onPaste() {
        this.loginWindow.setPassword("");
    }
}
