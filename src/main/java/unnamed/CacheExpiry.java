/*
 * Compares the current time with a timestamp saved in SettingsManager's preferences.
 */
package unnamed;

/**
 * Age checks of timestamps kept in the settings store.
 */
public final class CacheExpiry {

    private CacheExpiry() {
    }

    /**
     * True when the time stored under prefKey (milliseconds; 0 when never stored) is more than
     * maxAgeMillis in the past.
     */
    public static boolean isExpired(String prefKey, long maxAgeMillis) {
        // For example, stored 1000, now 5000 and max age 3000 give 4000 > 3000, so the value is
        // expired; an age exactly equal to the limit is not.
        long last = SettingsManager.getInstance().getPreferences().getLong(prefKey, 0L);
        return System.currentTimeMillis() - last > maxAgeMillis;
    }
}
