/*
 * Runs the startup sync sequence at most once per process. init chooses between inline and pooled
 * execution from the run mode, then marks itself initialized.
 */
package unnamed;

public final class Initializer
{
    private static boolean initialized;
    
    static {
        initialized = false;
    }
    
    public static void init() {
        try {
            if (!Initializer.initialized) {
                // mode 0 runs the sync directly, any other mode hands it to a background task
                if (AccountManager.getInstance().getRunMode() == 0) {
                    runSync();
                }
                else {
                    ThreadPools.execute(new InitRunnable());
                }
                // Set right after dispatch, even when runSync has only been queued. An exception
                // thrown before this line leaves the flag false, so a later init tries again.
                Initializer.initialized = true;
            }
        }
        catch (Exception ex) {}
    }
    
    static void runSync() {
        // The syncs run one after another in this fixed order. LoginCredentialStore.init follows
        // only in run mode 0.
        new UcidSync().sync();
        new UcidGameIdSync().sync();
        new AccountSync().sync();
        if (AccountManager.getInstance().getRunMode() == 0) {
            LoginCredentialStore.init();
        }
    }
}
