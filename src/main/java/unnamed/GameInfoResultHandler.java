/*
 * Applies a result that carries game infos and update infos. When the bundle's length is positive,
 * each key of the gameInfos JSON is merged into the stored game info object, which is saved and
 * sent over IPC. The gameUpdateInfos string then decides whether the upgradable apps preference is
 * written or removed. The saved JSON, or null, is passed to broadcastUpgradeCount.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameInfoResultHandler implements Runnable {
    final InstalledGamesManager instance;
    final Bundle resultBundle;

    public GameInfoResultHandler(InstalledGamesManager instance, Bundle resultBundle) {
        this.instance = instance;
        this.resultBundle = resultBundle;
    }

    @Override
    public final void run() {
        // A missing or zero length skips the game info merge, but the update info part below still
        // runs.
        if (this.resultBundle.getInt("length", 0) > 0) {
            String resultString = this.resultBundle.getString("gameInfos");
            Logger.debug(resultString, new Object[0]);
            BrivoViaClientApplication context = this.instance.mApp;
            JSONObject rootJson = ShareUtils.getGameInfo();
            JSONObject jsonObject = ToastUtil.parseJsonObject(resultString);
            Iterator<String> keys = jsonObject.keys();
            // Incoming keys overwrite matching keys in the stored object; keys absent from the
            // result are kept.
            while (keys.hasNext()) {
                String key = keys.next();
                ToastUtil.put(rootJson, key, ToastUtil.opt(jsonObject, key));
            }
            SettingsManager.getInstance().getPreferences().putLong("update_game_info_last_time", System.currentTimeMillis());
            BrivoViaClientApplication app = this.instance.mApp;
            ShareUtils.saveGameInfo(rootJson.toString());
            IPCNotificationTransfer.sendNotification("base_biz_update_game_info", "game_info", rootJson.toString());
        }
        String resultString = this.resultBundle.getString("gameUpdateInfos");
        Logger.debug("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_AND_UPDATE_INFOS updateList result: " + (resultString == null ? "null" : resultString), new Object[0]);
        JSONObject json = null;
        // A null or empty update string clears the saved upgradable list, and null is broadcast.
        if (TextUtils.isEmpty(resultString)) {
            SettingsManager.getInstance().getPreferences().remove("pref_upgradable_apps");
        } else {
            JSONObject upgradeJson = null;
            try {
                upgradeJson = new JSONObject(resultString);
            } catch (JSONException e) {
                Logger.logError("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_AND_UPDATE_INFOS JSONException:" + e);
            }
            if (upgradeJson != null) {
                // Only an object without a "data" key is saved as the upgradable list; one with
                // "data" removes the preference and broadcasts null.
                if (!upgradeJson.has("data")) {
                    SettingsManager.getInstance().getPreferences().putString("pref_upgradable_apps", upgradeJson.toString());
                } else {
                    SettingsManager.getInstance().getPreferences().remove("pref_upgradable_apps");
                    upgradeJson = json;
                }
            } else {
                SettingsManager.getInstance().getPreferences().remove("pref_upgradable_apps");
                upgradeJson = json;
            }
            json = upgradeJson;
        }
        this.instance.broadcastUpgradeCount(json);
    }
}
