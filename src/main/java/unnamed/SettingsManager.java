/*
 * A lazily created singleton that owns one SimpleDataManager, which callers reach through
 * getPreferences. It also reads the installed version code from the package manager, and
 * getCurrentVersion returns that code as text.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Process-wide access to the app's key/value settings store (SimpleDataManager). The getters are
 * the names the callers use for the same store.
 */
public final class SettingsManager {

    private static SettingsManager sInstance;

    /**
     * One store for the whole process; it is created with the manager and, being final, never
     * replaced.
     */
    private final SimpleDataManager dataManager = new SimpleDataManager();

    private SettingsManager() {
    }

    /**
     * Synchronized on the class, so two threads racing on first use still get the same instance.
     */
    public static synchronized SettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsManager();
        }
        return sInstance;
    }

    public SimpleDataManager getPreferences() {
        return dataManager;
    }

    /**
     * The installed version code of this app, 0 when the package manager can't tell.
     */
    public int getVersionCode() {
        // The application object supplies both the package manager and the package name.
        Context context = BrivoViaClientApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * The current version as stored under "pref_old_version": the version code as text, read back
     * with getInt and compared with getVersionCode().
     */
    public String getCurrentVersion() {
        // For example, a version code of 120 gives "120".
        return String.valueOf(getVersionCode());
    }
}
