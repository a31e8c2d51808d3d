/*
 * An eager singleton built at class load. getInstance always returns the same object, and
 * onLogined currently has no effect, so calling it any number of times is harmless.
 */
package unnamed;

/**
 * Told by UserSession when a login completes. The code keeps nothing of what it did then; the
 * login itself is announced by UserSession's account status notification.
 */
public final class LoginStateObserver {
    private static final LoginStateObserver INSTANCE = new LoginStateObserver();

    public static LoginStateObserver getInstance() {
        return INSTANCE;
    }

    public void onLogined() {
        // Nothing left to do here: see the class comment.
    }
}
