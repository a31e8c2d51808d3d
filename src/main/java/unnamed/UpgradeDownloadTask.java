/*
 * Starts the upgrade download of a single game row. It labels the game, parses its stored
 * new-package JSON into a download wrapper and sends it in a "download_start_download_app" message
 * with a check-before-download flag. The listener receives this task, so UpgradeRefreshTask can
 * later reach the row's holder and button. An upgrade statistic is recorded whether or not a
 * message was sent.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.UpgradeDownloadCheckListener;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class UpgradeDownloadTask implements Runnable {
    final MyGamesUpgradeFragment fragment;
    final MyGamesUpgradeFragment.GameItem holder;
    /**
     * The only constructor sets this to true.
     */
    final boolean checkBeforeDownload;
    final MyGamesUpgradeFragment.ViewHolder itemHolder;
    final Button button;

    public UpgradeDownloadTask(MyGamesUpgradeFragment fragment, MyGamesUpgradeFragment.GameItem holder, MyGamesUpgradeFragment.ViewHolder itemHolder, Button button) {
        this.fragment = fragment;
        this.holder = holder;
        this.itemHolder = itemHolder;
        this.button = button;
        this.checkBeforeDownload = true;
    }

    public final void run() {
        String label = this.holder.info.gameName;
        if (TextUtils.isEmpty(label)) {
            // An empty gameName falls back to the label the package manager gives for the
            // installed app.
            label = this.holder.info.loadLabel(MyGamesUpgradeFragment.getPackageManager(fragment), null);
        }
        DownLoadItemDataWrapper dataWrapper = DownLoadItemDataWrapper.parseUpgradeJsonObject(this.holder.info.newGamePkgInfo.newGameJson, this.holder.info.packageName, label);
        // A null or empty wrapper sends nothing, so no listener callback and no row refresh
        // follow.
        if (dataWrapper != null && !dataWrapper.isContentNull()) {
            Bundle data = new Bundle();
            data.putParcelable("bundle_download_item_data_wrapper", dataWrapper);
            data.putBoolean("bundle_download_check_before_download", this.checkBeforeDownload);
            // The check flag is sent along so the download side can check before it starts.
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("download_start_download_app", data, new UpgradeDownloadCheckListener(this));
        }

        // stats upgrade event
        if (SettingsManager.getInstance().getPreferences().getBoolean("pref_key_from_notifictions_upgrade", false)) {
            int notifyId = SettingsManager.getInstance().getPreferences().getInt("pref_key_from_notifictions_id", 0);
            StatManager.getInstance().recordStatKey("btn_upgrade`wdyx_kgxyx_xx`" + this.holder.info.gameId + "`" + notifyId);
            Logger.info("MyGame#MyGamesUpgradeFragment upgrade#notifyId:%d , gameId:%d", notifyId, this.holder.info.gameId);
        } else {
            StatManager.getInstance().recordStatKey("btn_upgrade`wdyx_kgxyx`" + this.holder.info.gameId + "`");
        }
    }
}
