package unnamed;

/**
 * Start and resume hooks, plus an availability check.
 */
public interface StartResumeListener {
    void onStart2();

    void onResume2();

    boolean isAvailable();
}
