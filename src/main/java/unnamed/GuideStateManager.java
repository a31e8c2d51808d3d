/*
 * Picks which guide to show: a lazily built singleton reads preference flags once into a static
 * guide type, which static methods then read and clear.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

/**
 * 功能介绍：该对象管理的是引导状态
 */
public final class GuideStateManager {
    private static GuideStateManager instance;
    private static int guideType = 0;

    private GuideStateManager() {
        // The open guide flag (default true) wins as type 1; type 2 needs both the message guide
        // flag and the upgrade flag; otherwise the type stays 0.
        if (SettingsManager.getInstance().getPreferences().getBoolean("prefs_key_is_need_open_guide", true)) {
            guideType = 1;
        } else if (SettingsManager.getInstance().getPreferences().getBoolean("prefs_key_is_need_msg_guide", true)
                && SettingsManager.getInstance().getPreferences().getBoolean("pref_key_has_stat_upgrade", false)) {
            guideType = 2;
        }
    }

    public static GuideStateManager getInstance() {
        if (instance == null) {
            instance = new GuideStateManager();
        }

        return instance;

    }

    /**
     * Does not build the instance, so it returns 0 until getInstance has run once; a resource
     * string equal to "true" forces 3.
     */
    public static int getGuideType() {
        if (BrivoViaClientApplication.getInstance().getString(R.string.is_start_task).equals("true")) {
            return 3;
        }
        return guideType;
    }

    public static void clearOpenGuide() {
        guideType = 0;
        SettingsManager.getInstance().getPreferences().putBoolean("prefs_key_is_need_open_guide", false);
    }

}
