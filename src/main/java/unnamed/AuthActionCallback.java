/*
 * Implementers receive either onAuthPassed or showBindConfirmDialog when the check is answered.
 */
package unnamed;

/**
 * The answer of the server's authentication check before a security action: passed, or the user
 * has to bind a phone first.
 */
public interface AuthActionCallback {
    void onAuthPassed();

    void showBindConfirmDialog();
}
