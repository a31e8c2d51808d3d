/*
 * Holds one lazily created instance whose ready flag gates the guide. The guide itself is opened
 * as FloatGuideFragment, by class name through the framework environment, with no arguments.
 */
package unnamed;

import cn.brivovia.floating.guide.FloatGuideFragment;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * Opens the floating window guide (FloatGuideFragment): on demand, or once after home is first
 * shown when the floating window is on but lacks its permission and the user was never asked.
 */
public final class FloatGuideManager {

    private static FloatGuideManager instance;

    /** Set by HomeActivity.onCreate: the guide opens over home, so it waits for it. */
    public boolean ready;

    private FloatGuideManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FloatGuideManager getInstance() {
        if (instance == null) {
            instance = new FloatGuideManager();
        }
        return instance;
    }

    public static void startGuideFragment() {
        FrameworkFacade.getInstance().getEnvironment().startFragment(FloatGuideFragment.class.getName(), null);
    }

    /**
     * Called when home is first shown. The notice pref is set before the guide opens, so it is
     * offered only once.
     */
    public final void checkAndShowGuide() {
        // Until HomeActivity sets ready nothing happens, even when the prompt check would pass.
        if (ready && AppUtils.shouldShowFloatPrompt(BrivoViaClientApplication.getInstance())) {
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_is_notice_open_float_window", 1);
            startGuideFragment();
        }
    }
}
