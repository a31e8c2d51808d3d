/*
 * Applies a game-id-by-package result to the installed games manager. run parses the package-keyed
 * JSON from the result bundle and merges it into the saved "pref_game_id_info" collection. It
 * rebuilds or extends the manager's installed game list and map, and sends per-game and summary
 * IPC notifications. New-game-source requests also record each installed game and request its
 * update and info data, while other requests ask for all of it once at the end. The finally block
 * calls requestUploadAppList and broadcastForNotificationPushService and clears
 * mIsRunningGetGameId on the success path and the JSON-error path alike.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameIdByPkgResultHandler implements Runnable {
    final InstalledGamesManager instance;
    final Bundle resultBundle;
    /**
     * The originating request, read for new_game_source, the package name and the update type.
     */
    final Request request;

    public GameIdByPkgResultHandler(InstalledGamesManager instance, Bundle resultBundle, Request request) {
        this.instance = instance;
        this.resultBundle = resultBundle;
        this.request = request;
    }

    @Override
    public final void run() {
        String resultString = this.resultBundle.getString(GameIdInfoOperation.GAME_ID_INFOS_KEY);
        // A result with no update type is treated as a full update.
        int updateType = this.resultBundle.getInt(GameIdInfoOperation.UPDATE_TYPE_RESULT_KEY, GameIdInfoOperation.UPDATE_TYPE_FULL);
        Logger.debug("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_ID_BY_PKG Game result: " + resultString, new Object[0]);
        try {
            JSONObject rawJson = new JSONObject(resultString);
            // The previously saved collection is the starting point, so a partial update merges
            // new packages into the existing entries.
            JSONObject gamePropertiesJsonCollection = new JSONObject(SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}"));
            StringBuilder statBuilder = ToastUtil.newStringBuilder();
            statBuilder.append("gamelist`");
            // The list and map are created lazily so the adds in the loop never hit null.
            if (this.instance.mInstalledGameList == null) {
                this.instance.mInstalledGameList = new ArrayList<>();
            }
            if (this.instance.mInstalledGameMap == null) {
                this.instance.mInstalledGameMap = new ConcurrentHashMap<>();
            }
            Iterator<String> keys = rawJson.keys();
            boolean isNewGameSource = this.request.getInt("new_game_source") == 1;
            String packageName = this.request.getString(GameIdInfoOperation.PACKAGE_NAME_KEY);
            // A new-source lookup that returned nothing for a named package calls
            // updateGameInfoJsonCollection with null info for it. The collection is then re-read
            // from preferences, so the save below starts from whatever that call left there.
            if (isNewGameSource && rawJson.length() == 0 && !TextUtils.isEmpty(packageName)) {
                this.instance.updateGameInfoJsonCollection(packageName, null, false);
                gamePropertiesJsonCollection = new JSONObject(SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}"));
            }
            // A non-empty full update for a regular request discards the saved collection, list
            // and map and rebuilds them from this result alone; other updates append to them.
            if (!isNewGameSource && rawJson.length() != 0) {
                if (this.request.getInt(GameIdInfoOperation.UPDATE_TYPE_KEY) == GameIdInfoOperation.UPDATE_TYPE_FULL) {
                    gamePropertiesJsonCollection = new JSONObject();
                    this.instance.mInstalledGameList = new ArrayList<>(0);
                    this.instance.mInstalledGameMap = new ConcurrentHashMap<>(0);
                }
            }
            ArrayList<GameInfo> newGameInfoList = new ArrayList<>();
            while (keys.hasNext()) {
                String key = keys.next();
                // Packages missing from mInstalledMap are looked up through PackageQueryHelper.
                // Keys with no installed package are skipped, so they are neither saved nor
                // listed.
                InstalledGameInfo installedGameInfo = this.instance.mInstalledMap.get(key);
                if (installedGameInfo == null) {
                    PackageInfo packageInfo2 = PackageQueryHelper.getPackageInfo(this.instance.mApp, key);
                    if (packageInfo2 != null) {
                        installedGameInfo = new InstalledGameInfo(packageInfo2, true);
                    }
                }
                if (installedGameInfo != null) {
                    // The entry is stored before setPropertiesForInstalledGameInfo, which receives
                    // the collection that now holds this key.
                    gamePropertiesJsonCollection.put(key, rawJson.get(key));
                    this.instance.mInstalledGameList.add(installedGameInfo);
                    this.instance.mInstalledGameMap.put(key, installedGameInfo);
                    this.instance.setPropertiesForInstalledGameInfo(gamePropertiesJsonCollection, installedGameInfo);
                    // Only positive game ids go into the stat string and get a per-game
                    // notification; for example, ids 12 and 34 give "gamelist`12_34_".
                    if (installedGameInfo.gameId > 0) {
                        statBuilder.append(installedGameInfo.gameId).append('_');
                        Bundle bundle = IPCNotificationTransfer.buildBundle("base_biz_game_id_for_installed_games_loaded");
                        bundle.putString("game_id", "" + installedGameInfo.gameId);
                        bundle.putString("pakage_name", installedGameInfo.packageName);
                        IPCNotificationTransfer.sendNotification(bundle);
                    }
                    // New-source requests handle each game on its own: the install is recorded and
                    // one-element id and info arrays are sent to executeUpdateAndInfos.
                    if (isNewGameSource) {
                        AppUtils.onGamePackageInstalled(new DownloadRecord(), installedGameInfo);
                        JSONArray gameIdArray = new JSONArray();
                        gameIdArray.put(installedGameInfo.gameId);
                        JSONArray arrays = new JSONArray();
                        arrays.put(AppUtils.buildInstalledGameJson(installedGameInfo));
                        this.instance.executeUpdateAndInfos(gameIdArray, arrays);
                    }
                    GameInfo gameInfo = new GameInfo();
                    gameInfo.gameId = installedGameInfo.gameId;
                    gameInfo.pkgName = installedGameInfo.packageName;
                    newGameInfoList.add(gameInfo);
                }
            }
            // The float-window check runs on a thread pool, so it does not block this handler.
            ThreadPools.execute(new UpdateGameListTask(this, newGameInfoList));
            Logger.debug("Pkg#InstalledGamesManager onRequestFinished updateType: " + updateType, new Object[0]);
            // Only full updates refresh existing_gids_last_update_time, but every update writes
            // the effective time as ONE_DAY_MS (86400000 ms).
            if (updateType == GameIdInfoOperation.UPDATE_TYPE_FULL) {
                gamePropertiesJsonCollection.put("existing_gids_last_update_time", System.currentTimeMillis());
            }
            gamePropertiesJsonCollection.put(GameIdInfoOperation.GIDS_EFFECTIVE_TIME_KEY, GameIdInfoOperation.ONE_DAY_MS);
            SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
            simpleDataManager.putString("pref_game_id_info", gamePropertiesJsonCollection.toString());
            simpleDataManager.putLong("pref_game_list_last_update_time", System.currentTimeMillis());
            IPCNotificationTransfer.sendNotification("base_biz_games_info_for_installed_games_loaded");
            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
            IPCNotificationTransfer.sendNotification("base_biz_installed_games_loaded");
            this.instance.addStatForInstalledGames(statBuilder);
            Logger.debug("Pkg#InstalledGamesManager onRequestFinished gamePropertiesJsonCollection: " + gamePropertiesJsonCollection.toString() + "," + isNewGameSource, new Object[0]);
            if (!isNewGameSource) {
                // Regular requests trigger a single update-and-infos fetch with null arrays after
                // all packages are stored.
                this.instance.executeUpdateAndInfos(null, null);
            }
        } catch (JSONException e) {
            Logger.logError("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_ID_BY_PKG JSONException:" + e);
            // A JSON error skips the save and the notifications; the finally block still runs
            // before the return.
            return;
        } finally {
            // These calls run after success and after a JSON error, so mIsRunningGetGameId is
            // reset even when parsing fails.
            this.instance.requestUploadAppList(false);
            this.instance.broadcastForNotificationPushService();
            this.instance.mIsRunningGetGameId = false;
        }
    }
}
