/*
 * A process-wide volatile flag: init() clears it, markInitialized() sets it and isInitialized()
 * reads it. Being volatile, a write on one thread is seen by reads on other threads.
 */
package unnamed;

/**
 * Whether this process has finished its IPC initialisation: init() starts a new round,
 * markInitialized() ends it.
 */
public final class ProcessStateHelper {

    /**
     * Starts false, so isInitialized() reports false until markInitialized() has run.
     */
    private static volatile boolean sInitialized = false;

    private ProcessStateHelper() {
    }

    public static void init() {
        sInitialized = false;
    }

    public static void markInitialized() {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
