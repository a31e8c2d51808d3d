/*
 * A cut or paste in the login password field clears useCachedPassword, so doLogin sends the typed
 * field text instead of the saved password.
 */
package unnamed;

final class PasswordPopupListener implements ClearCallback {
    final LoginWindow loginWindow;

    PasswordPopupListener(LoginWindow loginWindow) {
        this.loginWindow = loginWindow;
    }

    @Override
    public void onCut() {
        this.loginWindow.useCachedPassword = false;
    }

    @Override
    public void onPaste() {
        this.loginWindow.useCachedPassword = false;
    }

}
