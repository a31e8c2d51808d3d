/*
 * Static, process-wide map of named switches that any thread may write and read.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The on/off switches of the account service's system config ("switch" of clientConfig); a switch
 * the config never named is off.
 */
public final class SwitchConfig {
    private static final ConcurrentHashMap<String, Boolean> switches = new ConcurrentHashMap<String, Boolean>();

    public static void setSwitch(String key, boolean on) {
        // A later call for the same key replaces the earlier value. ConcurrentHashMap rejects a
        // null key with NullPointerException, both here and in isEnabled.
        switches.put(key, on);
    }

    public static boolean isEnabled(String key) {
        Boolean on = switches.get(key);
        return on != null && on;
    }
}
