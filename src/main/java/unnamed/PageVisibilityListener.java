package unnamed;

/**
 * Visibility hooks, plus an enabled flag.
 */
public interface PageVisibilityListener {
    boolean isEnabled();

    void onShow();

    void onHide();
}
