/*
 * Decides once per app version whether the user should be asked to choose a download root
 * directory, keeping the last checked version code in preferences. getInstance loads that stored
 * code into a static field, which the static check then compares and updates.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 管理下载设置, 包括判断是否需要选择存储根目录
 */
public final class DownloadSettingsManager {
    private static DownloadSettingsManager instance;
    private static int savedVersionCode = -1;

    private DownloadSettingsManager() {
        savedVersionCode = SettingsManager.getInstance().getPreferences().getInt("download_setting_version_code", -1);
    }

    public static DownloadSettingsManager getInstance() {
        if (instance == null) {
            instance = new DownloadSettingsManager();
        }
        return instance;
    }

    public static boolean needsRootDirSetup() {
        int currentVersionCode = SettingsManager.getInstance().getVersionCode();
        StorageInfo data = StorageHelper.getStorageInfo(BrivoViaClientApplication
                .getInstance());
        // Returns false when this version was already checked or storage has no entries. Because
        // && binds tighter than ||, a saved -1 always falls through to the storage test.
        if (savedVersionCode != -1 && savedVersionCode == currentVersionCode
                || data.urls.size() <= 0 || data.labels.size() <= 0) {
            return false;
        }

        // The version is recorded before the root directory is checked. With saved -1 and current
        // 12, the first call may return true, but a later call at 12 returns false even if
        // download_root_dir is still empty.
        savedVersionCode = currentVersionCode;
        SimpleDataManager sp = SettingsManager.getInstance().getPreferences();
        sp.putInt("download_setting_version_code", savedVersionCode);

        // 未设置下载根目录时需要设置
        String downloadRootDir = sp.getString("download_root_dir", "");
        return TextUtils.isEmpty(downloadRootDir);
    }

    public interface Callback {
       public void onFinished();
    }
}
