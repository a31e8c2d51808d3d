/*
 * Returns the device NGDID. It tries the in-memory copy first, then the stored preference, then
 * the local store. Only in the core process, and only when all of these are empty, does it start
 * an asynchronous request. The method is synchronized, so lookups and manager setup run one at a
 * time; a found id is persisted and the manager's fields are released.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 获取并缓存 NGDID.
 */
public final class NgdidProvider {
    private static String cachedNgdid = null;

    public static synchronized String getNgdid() {
        String ngdid = null;
        if (TextUtils.isEmpty(cachedNgdid)) {
            cachedNgdid = SettingsManager.getInstance().getPreferences().getString("pref_ngdid", null);

            // Outside the core process, an empty preference leaves the result empty and no request
            // is made.
            if (TextUtils.isEmpty(cachedNgdid) && ProcessChecker.getInstance().isCoreProcess()) {
                final Context context = BrivoViaClientApplication.getInstance().getApplicationContext();
                final NgdidManager ngdidImpl = NgdidManager.getInstance();
                final String appName = BrivoViaClientApplication.getInstance().getPackageName();
                final String appVersion = AppUtils.getVersionName(context);
                Logger.log("init");
                if (context != null && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appVersion)) {
                    ngdidImpl.context = context;
                    ngdidImpl.appName = appName;
                    ngdidImpl.appVersion = appVersion;
                }
                // Checks the manager's context rather than the local one, so a context set by an
                // earlier call still allows the store lookup.
                if (NgdidManager.getInstance().context != null) {
                    ngdid = NgdidStore.getInstance().getNgdid();
                }
                cachedNgdid = ngdid;
                // On this path the value returned now stays null or empty while the request runs
                // in the background.
                if (TextUtils.isEmpty(ngdid)) {
                    final long startTime = System.currentTimeMillis();
                    Logger.log("requestNGDID startTime=" + startTime);
                    NgdidManager.getInstance().requestNgdid(new NgdidCallback(startTime));
                } else {
                    Logger.log("NGDIDGenerator getNGDID=" + cachedNgdid);
                    SettingsManager.getInstance().getPreferences().putString("pref_ngdid", cachedNgdid);
                    final NgdidManager manager = NgdidManager.getInstance();
                    Logger.log("uninit");
                    manager.context = null;
                    manager.appName = null;
                    manager.appVersion = null;
                    manager.callback = null;
                }
            }
        }
        return cachedNgdid;
    }
}
