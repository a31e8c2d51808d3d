/*
 * Dialog item handler that switches downloads to the storage root returned by
 * AdManager.getStoragePath with true. It saves "1#" plus that path under download_root_dir and
 * then has the fragment show the APK directory under that root.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class ExternalDirCallback implements ActionDialog.DialogItemClickListener {
  final DownloadSettingsFragment.DirectoryAdapter holder;

  public ExternalDirCallback(DownloadSettingsFragment.DirectoryAdapter holder) {
    this.holder = holder;
  }

  @Override
  public final void onItemClick() {
    String internalDir = AdManager.getStoragePath(BrivoViaClientApplication.getInstance(), true);
    // An empty path leaves the saved preference untouched, but updateStoragePath still runs with
    // tag "1" and whatever getApksDirForRoot returns for it.
    if (!TextUtils.isEmpty(internalDir)) {
      SettingsManager.getInstance().getPreferences().putString("download_root_dir", "1#" + internalDir);
    }
    DownloadSettingsFragment.updateStoragePath(holder.fragment, new String[]{"1",
        AdManager.getApksDirForRoot(internalDir, DownloadSettingsFragment.getApp(holder.fragment))});
  }
}
