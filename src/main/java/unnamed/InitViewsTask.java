/*
 * Main-thread follow-up to InitDirsTask. It swaps the loading view for the content, refreshes the
 * list, enables long-click on rows, stores the APK info cache as a string preference, and marks
 * the scan finished before updating the summary.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

final class InitViewsTask implements Runnable {
    final InitDirsTask task;

    InitViewsTask(InitDirsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        PkgsFragment.onScanCompleted(task.fragment);
        PkgsFragment.getLoadingView(task.fragment).setVisibility(View.GONE);
        PkgsFragment.getContentView(task.fragment).setVisibility(View.VISIBLE);
        PkgsFragment.notifyListChanged(task.fragment);
        PkgsFragment.getListView(task.fragment).setLongClickable(true);
        // The cache is stored in its toString form under this preference key.
        SettingsManager.getInstance().getPreferences().putString("pre_key_apk_info_cache",
                PkgsFragment.getApkInfoCache(task.fragment).toString());
        PkgsFragment.setScanFinished(task.fragment, Boolean.valueOf(true));
        PkgsFragment.updateSummary(task.fragment);
        // isLoaded is set last, after the list, the stored cache and the summary are in place.
        PkgsFragment.getListView(task.fragment).isLoaded = true;
    }
}
