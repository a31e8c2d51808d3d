/*
 * Starts the upgrade download of one game without the row, button and statistic handling of
 * UpgradeDownloadTask. It labels the game, parses the stored new-package JSON and sends the
 * wrapper in a "download_start_download_app" message with the check-before-download flag set. The
 * result goes to an UpgradeStartCheckListener holding this task.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.UpgradeStartCheckListener;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class UpgradeStartTask implements Runnable {
    public final MyGamesUpgradeFragment fragment;
    final MyGamesUpgradeFragment.GameItem holder;

    public UpgradeStartTask(MyGamesUpgradeFragment fragment, MyGamesUpgradeFragment.GameItem holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    public final void run() {
        String label = this.holder.info.gameName;
        if (TextUtils.isEmpty(label)) {
            // An empty gameName falls back to the label the package manager gives for the
            // installed app.
            label = this.holder.info.loadLabel(MyGamesUpgradeFragment.getPackageManager(fragment), null);
        }

        DownLoadItemDataWrapper dataWrapper = DownLoadItemDataWrapper.parseUpgradeJsonObject(this.holder.info.newGamePkgInfo.newGameJson, this.holder.info.packageName, label);
        // Nothing is sent when parsing yields no usable wrapper.
        if (dataWrapper != null && !dataWrapper.isContentNull()) {
            Bundle data = new Bundle();
            data.putParcelable("bundle_download_item_data_wrapper", dataWrapper);
            // The flag is always true here.
            data.putBoolean("bundle_download_check_before_download", true);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("download_start_download_app", data, new UpgradeStartCheckListener(this));
        }
    }
}
