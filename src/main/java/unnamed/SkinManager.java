/*
 * Decides when to ask the server for a new skin and holds where the skin APK lives.
 * checkSkinUpdate reads throttling values from preferences, sends the request with the installed
 * skin's versionCode, and hands the answer to SkinUpdateCallback. That callback, SkinDownloadTask
 * and SkinDownloadListener report back through setLastRequestResult, and the stored value feeds
 * the next throttling decision. getSavedSkinInfo reads back what SkinDownloadListener stored under
 * prefs_skin_info.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.skin.pojo.SkinInfo;

import java.util.Date;

public class SkinManager {
    private static SkinManager instance;
    public SkinInfo skinInfo;
    /**
     * Fixed at skin.apk in the app's files dir; the download listener renames verified files onto
     * this path.
     */
    public String skinApkPath;

    private SkinManager() {
        this.skinApkPath = String.valueOf(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath()) + "/skin.apk";
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public static String getSavedSkinInfo() {
        String string = SettingsManager.getInstance().getPreferences().getString("prefs_skin_info", null);
        if (string != null) {
            // Uses the same key that SkinDownloadListener XORs with when it stores the value.
            return DigestUtils.xorCombine(string, "skin1234");
        }
        return null;
    }

    public static boolean isInTimeRange(String startTime, String endTime) {
        boolean noStart = TextUtils.isEmpty(startTime);
        boolean noEnd = TextUtils.isEmpty(endTime);
        // Empty bounds count as open. No bounds at all always match; only an end calls
        // isFuture(end); both bounds call isWithinRange; only a start calls isPast(start).
        if (noStart && noEnd) {
            return true;
        }
        if (noStart || !noEnd) {
            return (noStart && !noEnd) ? TimeFormatter.isFuture(endTime) : TimeFormatter.isWithinRange(startTime, endTime);
        }
        return TimeFormatter.isPast(startTime);
    }

    // True once at least a day has passed since the last request; also resets the daily check count.
    private static boolean isRequestIntervalElapsed() {
        boolean elapsed = false;
        try {
            if (TimeFormatter.daysBetween(new Date(SettingsManager.getInstance().getPreferences().getLong("prefs_last_request_skin_time", 0L)), new Date()) >= 1) {
                elapsed = true;
            }
            if (elapsed) {
                SettingsManager.getInstance().getPreferences().putInt("prefs_key_skin_check_count", 0);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return elapsed;
    }

    public static void setLastRequestResult(boolean success) {
        SettingsManager.getInstance().getPreferences().putBoolean("prefs_last_request_skin_result", success);
    }

    public final void checkSkinUpdate(boolean force) {
        try {
            boolean shouldCheck = true;
            // Skipped when offline, or after more than 8 requests. Also skipped when less than a
            // day has passed, the last request succeeded and pref_key_has_stat_upgrade is unset.
            // isRequestIntervalElapsed runs before the count is read and may reset it, and it is
            // not called at all when offline. If requests keep failing on one day, the count
            // reaches 9 after nine of them and a tenth unforced call stops here.
            if (!NetworkUtil.isNetworkAvailable() || (!isRequestIntervalElapsed() && SettingsManager.getInstance().getPreferences().getBoolean("prefs_last_request_skin_result", false) && !SettingsManager.getInstance().getPreferences().getBoolean("pref_key_has_stat_upgrade", false)) || SettingsManager.getInstance().getPreferences().getInt("prefs_key_skin_check_count", 0) > 8) {
                shouldCheck = false;
            }
            if (!shouldCheck && !force) {
                return;
            }
            // This is null when no readable skin APK exists, and then themeVersionCode is sent as
            // 0.
            PackageInfo packageArchiveInfo = BrivoViaClientApplication.getInstance().getPackageManager().getPackageArchiveInfo(this.skinApkPath, 1);
            RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder().setJsonParams(RequestParams.newBuilder().put("themeVersionCode", packageArchiveInfo != null ? packageArchiveInfo.versionCode : 0).toJson()).setType(1);
            builder.params.pageNo = 1;
            ApiRequestExecutor singleRequestTask = new ApiRequestExecutor(builder.setResultClass(SkinInfo.class).setTag("/api/layout.theme.get").build());
            singleRequestTask.executeWithBundleCallback(new SkinUpdateCallback(this));
            // Time and count are recorded right after the request is issued, whatever its result.
            SettingsManager.getInstance().getPreferences().putLong("prefs_last_request_skin_time", System.currentTimeMillis());
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_skin_check_count", SettingsManager.getInstance().getPreferences().getInt("prefs_key_skin_check_count", 0) + 1);
        } catch (Exception e) {
            Logger.w(e);
        }
    }
}
