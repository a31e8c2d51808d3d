/*
 * Dialog item handler that switches downloads to the storage root returned by
 * AdManager.getStoragePath with false. It saves "0#" plus that path under download_root_dir and
 * has the fragment show the APK directory under it.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class InternalDirCallback implements ActionDialog.DialogItemClickListener {
  final DownloadSettingsFragment.DirectoryAdapter holder;

  public InternalDirCallback(DownloadSettingsFragment.DirectoryAdapter directoryAdapter) {
    holder = directoryAdapter;
  }

  @Override
  public final void onItemClick() {
    String internalDir = AdManager.getStoragePath(BrivoViaClientApplication.getInstance(), false);
    // An empty path skips saving, but updateStoragePath still runs with tag "0" and the result of
    // getApksDirForRoot for that empty path.
    if (!TextUtils.isEmpty(internalDir)) {
      SettingsManager.getInstance().getPreferences().putString("download_root_dir", "0#" + internalDir);
    }
    DownloadSettingsFragment.updateStoragePath(holder.fragment, new String[]{"0",
        AdManager.getApksDirForRoot(internalDir, DownloadSettingsFragment.getApplication(holder.fragment))});
  }
}
