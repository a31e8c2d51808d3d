/*
 * Sends profile-form stat events through StatManager, turning the scene number into the event's
 * second field.
 */
package unnamed;

public final class ProfileStatReporter {
    public static void reportStat(String item, int scenes) {
        StatManager.getInstance().recordEventFull(item, toStatKey(scenes), null, null);
    }

    public static void reportStatWithExtra(String item, int scenes, String value2) {
        StatManager.getInstance().recordEventFull(item, toStatKey(scenes), value2, null);
    }

    /**
     * The failure value goes out as text in the third field, e.g. 5500003 becomes "5500003".
     */
    public static void reportSaveFail(int scenes, int value) {
        reportStatWithExtra("savefail", scenes, String.valueOf(value));
    }

    /**
     * Scene 1 and scene 3 have keys; any other scene sends a null second field.
     */
    private static String toStatKey(int scenes) {
        switch (scenes) {
            case 1:
                return "all_zccg";
            case 3:
                return "grzx_all";
            default:
                return null;
        }
    }
}
