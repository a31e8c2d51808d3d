package unnamed;

/**
 * Visibility hooks, plus an enabled flag.
 */
public interface VisibilityListener2 {
    boolean isEnabled();

    void onShow();

    void onHide();
}
