/*
 * Maps the running process to its SharedPrefs store. getPrefs returns MainProcessPrefs in the main
 * process and throws RuntimeException in any other process. The singleton instance holds no state.
 */
package unnamed;

/**
 * 按当前进程获取对应的 SharedPrefs
 *
 */
public final class SharedPrefsManager {
    
    private static SharedPrefsManager instance;
    
    private SharedPrefsManager() {
    }
    
    public static synchronized SharedPrefsManager getInstance() {
        if (instance == null) 
            instance = new SharedPrefsManager();
        return instance;
    }
    
    /**
     * Static, so callers can use it without calling getInstance.
     */
    public static SharedPrefs getPrefs() {
        if (ProcessChecker.getInstance().isMainProcess()) return MainProcessPrefs.getInstance();
        else throw new RuntimeException("can not find current process sharepref manager");
    }
}
