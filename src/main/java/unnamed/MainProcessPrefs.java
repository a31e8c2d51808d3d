/*
 * Main-process preference store built on SharedPrefsBase and kept as a lazily created singleton.
 * Its getProcessName override returns "main_process".
 */
package unnamed;

/**
 * MainProcess SharePreferences
 */
public final class MainProcessPrefs extends SharedPrefsBase {

    private static MainProcessPrefs instance;

    private MainProcessPrefs() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static MainProcessPrefs getInstance() {
        if (instance == null) instance = new MainProcessPrefs();
        return instance;
    }

    @Override
    protected final String getProcessName() {
        return "main_process";
    }
}
