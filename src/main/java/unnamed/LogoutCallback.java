/*
 * A single-method listener that passes no data.
 */
package unnamed;

/**
 * Told when AccountManager.logout has cleared the account.
 */
public interface LogoutCallback {
    void onLogout();
}
