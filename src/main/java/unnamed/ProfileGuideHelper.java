/*
 * Holds the flag the login guide checks, and records in settings that the profile guide was shown
 * for a scene number.
 */
package unnamed;

public final class ProfileGuideHelper {
    private static boolean guideEnabled = true;

    public static boolean getGuideEnabled() {
        return guideEnabled;
    }

    /**
     * Example: scenes 3 stores true under "profile_guide_show_3"; zero or a negative number writes
     * nothing.
     */
    public static void markGuideShown(int scenes) {
        if (scenes > 0) {
            SettingsManager.getInstance().getPreferences().putBoolean(String.format("%s_%s", new Object[]{"profile_guide_show", Integer.valueOf(scenes)}), true);
        }
    }
}
