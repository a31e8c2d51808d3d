/*
 * Starts upgrades for a list of upgrade items at once. For each item with game info, it works out
 * a label, parses the stored new-package JSON into a download wrapper and records an upgrade
 * statistic. It then sends all valid wrappers in one "download_start_download_multiple_app"
 * message. The result listener receives this task, so the refresh step can walk the same items.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.UpgradeBatchCheckListener;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeBatchTask implements Runnable {
    final MyGamesUpgradeFragment fragment;
    final List items;

    public UpgradeBatchTask(MyGamesUpgradeFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Collects one wrapper per item that can be parsed and sends them all in a single
     * multi-download message. Items with a null item are skipped entirely.
     */
    public final void run() {
        // Raw list, so any element type is accepted.
        List downloadItemDataWrapper = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            if (((MyGamesUpgradeFragment.UpgradeItem) this.items.get(i)).item != null) {
                String label = ((MyGamesUpgradeFragment.UpgradeItem) this.items.get(i)).item.info.gameName;
                if (TextUtils.isEmpty(label)) {
                    // An empty gameName falls back to the label the package manager gives for the
                    // installed app.
                    label = ((MyGamesUpgradeFragment.UpgradeItem) this.items.get(i)).item.info.loadLabel(MyGamesUpgradeFragment.getPackageManager(fragment), null);
                }

                DownLoadItemDataWrapper dataWrapper = DownLoadItemDataWrapper.parseUpgradeJsonObject(((MyGamesUpgradeFragment.UpgradeItem) this.items.get(i)).item.info.newGamePkgInfo.newGameJson, ((MyGamesUpgradeFragment.UpgradeItem) this.items.get(i)).item.info.packageName, label);
                // Null or empty wrappers are dropped, but the statistic below is still recorded
                // for that item.
                if (dataWrapper != null && !dataWrapper.isContentNull()) {
                    downloadItemDataWrapper.add(dataWrapper);
                }

                // stats upgrade event
                if (SettingsManager.getInstance().getPreferences().getBoolean("pref_key_from_notifictions_upgrade", false)) {
                    // A missing notification id is recorded as 0.
                    int notifyId = SettingsManager.getInstance().getPreferences().getInt("pref_key_from_notifictions_id", 0);
                    StatManager.getInstance().recordStatKey("btn_upgrade`wdyx_kgxyx_xx`" + ((MyGamesUpgradeFragment.UpgradeItem) this.items.get(i)).item.info.gameId + "`" + notifyId);
                    Logger.info("MyGame#MyGamesUpgradePage upgrade#notifyId:%d , gameId:%d", notifyId, ((MyGamesUpgradeFragment.UpgradeItem) this.items.get(i)).item.info.gameId);
                } else {
                    StatManager.getInstance().recordStatKey("btn_upgrade`wdyx_kgxyx`" + ((MyGamesUpgradeFragment.UpgradeItem) this.items.get(i)).item.info.gameId + "`");
                }
            }
        }
        // Without at least one valid wrapper, no message is sent and the listener is never
        // created.
        if (downloadItemDataWrapper.size() != 0) {
            Bundle data = new Bundle();
            // The cast succeeds because the list was created as an ArrayList, which
            // putParcelableArrayList requires.
            data.putParcelableArrayList("bundle_download_item_data_wrapper", (ArrayList) downloadItemDataWrapper);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("download_start_download_multiple_app", data, new UpgradeBatchCheckListener(this));
        }
    }
}
