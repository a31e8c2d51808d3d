/*
 * Computes an icon hash for each package in the given array and saves the package-to-hash map as
 * JSON under prefs_icon_hash_list. After a 10-second pause it clears mIsRunningGetGameId and calls
 * getGameIdEvent.
 */
package unnamed;

import android.os.SystemClock;

import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IconHashSaveTask implements Runnable {
    final InstalledGamesManager instance;
    final JSONArray jsonArray;

    public IconHashSaveTask(InstalledGamesManager instance, JSONArray jsonArray) {
        this.instance = instance;
        this.jsonArray = jsonArray;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0, len = this.jsonArray.length(); i < len; i++) {
                // An entry without packageName uses "" as its key, and a repeated package keeps
                // the last hash computed.
                String pkg = this.jsonArray.getJSONObject(i).optString("packageName", "");
                String hash = IconHashCalculator.computeHash(PackageQueryHelper.getPackageInfo(this.instance.mApp, pkg), this.instance.mApp);
                jsonObject.put(pkg, hash);
            }
            SettingsManager.getInstance().getPreferences().putString("prefs_icon_hash_list", jsonObject.toString());
            // Blocks this thread for 10000 ms. An exception anywhere in the try skips both the
            // flag reset and getGameIdEvent.
            SystemClock.sleep(10000L);
            this.instance.mIsRunningGetGameId = false;
            this.instance.getGameIdEvent();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
