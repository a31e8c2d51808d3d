/*
 * Holds whether hobby fetching is on. The static flag is loaded from preferences, defaulting to
 * true, only when getInstance first builds the instance, and disableHobby clears it and saves
 * false.
 */
package unnamed;

public final class HobbyStatePrefs {

    public static boolean hobbyEnabled;
    private static HobbyStatePrefs instance = null;

    private HobbyStatePrefs() {
        hobbyEnabled = SettingsManager.getInstance().getPreferences().getBoolean("prefs_get_hobby_state", true);
    }

    public static HobbyStatePrefs getInstance() {
        if (instance == null) {
            instance = new HobbyStatePrefs();
        }
        return instance;
    }

    /**
     * 关闭获取兴趣的状态并保存
     */
    public static void disableHobby() {
        hobbyEnabled = false;
        SettingsManager.getInstance().getPreferences().putBoolean("prefs_get_hobby_state", false);
    }

}
