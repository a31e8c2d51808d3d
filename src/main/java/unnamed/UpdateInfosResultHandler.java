/*
 * Stores an update infos result. The gameUpdateInfos string is parsed and saved under
 * pref_upgradable_apps when it has no "data" key; otherwise, or when it cannot be parsed, the
 * preference is removed. The saved JSON, or null, is passed to broadcastUpgradeCount.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateInfosResultHandler implements Runnable {
    final InstalledGamesManager instance;
    final Bundle resultBundle;

    public UpdateInfosResultHandler(InstalledGamesManager instance, Bundle resultBundle) {
        this.instance = instance;
        this.resultBundle = resultBundle;
    }

    @Override
    public final void run() {
        String resultString = this.resultBundle.getString("gameUpdateInfos");
        JSONObject json = null;
        try {
            json = new JSONObject(resultString);
            Logger.debug(json.toString(), new Object[0]);
        } catch (JSONException e) {
            Logger.logError("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_UPDATE_INFOS JSONException:" + e);
        }
        SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
        if (json != null) {
            // A "data" key marks a response that is not saved: {"data":...} removes the preference
            // and broadcasts null, while {"pkg":...} is saved and broadcast.
            if (!json.has("data")) {
                simpleDataManager.putString("pref_upgradable_apps", json.toString());
            } else {
                simpleDataManager.remove("pref_upgradable_apps");
                json = null;
            }
        } else {
            simpleDataManager.remove("pref_upgradable_apps");
            json = null;
        }
        this.instance.broadcastUpgradeCount(json);
    }
}
