/*
 * Keeps an in-memory view of the installed user apps, and of those among them that a stored
 * game-id JSON (preference "pref_game_id_info") maps to games, and keeps that JSON in step with
 * the server. The singleton scans the package manager on construction, filtering out system apps,
 * its own package prefix and a stored prefix list, then joins the result with the stored JSON to
 * form the game list. Alarms drive the periodic work: a game-id lookup by package, an
 * update-and-info request for known game ids, and an app-list upload, each answered through
 * onRequestFinished or onRequestError. UPDATE_GAME_INFO_JSON_LOCK serialises changes to the stored
 * JSON, and SD card notifications trigger a full rescan. Changes are announced to other processes
 * through IPC notifications.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmController;
import unnamed.ApiRequestFactory;
import unnamed.AppPreferenceKeys;
import unnamed.AppUtils;
import unnamed.ToastAndAssetUtil;
import unnamed.CacheExpiry;
import unnamed.GameIdByPkgResultHandler;
import unnamed.GameIdInfoOperation;
import unnamed.GameInfoResultHandler;
import unnamed.GameInfoUpdateTask;
import unnamed.GameRequestManager;
import unnamed.IconHashCalculator;
import unnamed.IconHashSaveTask;
import unnamed.IgnoreUpgradeDao;
import unnamed.InstalledGamesCache;
import unnamed.InstalledPackageHelper;
import unnamed.Logger;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PackageQueryHelper;
import unnamed.SettingsManager;
import unnamed.ShareUtils;
import unnamed.SimpleDataManager;
import unnamed.SingletonRegistry;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.UpdateInfosResultHandler;

public class InstalledGamesManager implements IAlarmEvent, INotify, RequestManager.RequestListener {
    public BrivoViaClientApplication mApp;

    /**
     * Every installed package that is neither a system app, nor under this app's own package
     * prefix, nor matched by the filtered-prefix list. The list and the map hold the same objects,
     * the map keyed by package name, and the two are replaced together.
     */
    private ArrayList<InstalledGameInfo> mInstalledList = new ArrayList<InstalledGameInfo>(0);
    public ConcurrentHashMap<String, InstalledGameInfo> mInstalledMap = new ConcurrentHashMap<String, InstalledGameInfo>(0);

    /**
     * Subset of mInstalledList whose package names appear as keys in the stored
     * "pref_game_id_info" JSON. Stays null until that JSON has been read non-empty; getGameIdEvent
     * and onRequestError treat null as never loaded when deciding whether to broadcast a failure.
     */
    public ArrayList<InstalledGameInfo> mInstalledGameList = null;
    public ConcurrentHashMap<String, InstalledGameInfo> mInstalledGameMap = null;

    /**
     * Package-name prefixes read once in the constructor; isFiltered drops any package whose name
     * starts with one of them.
     */
    private ArrayList<String> mFilteredPkgNameSet = null;

    /**
     * Kept from the upload request until its success callback. Index 0 is parsed as a JSON object
     * of games, and index 1 is the string whose hashCode is stored to detect an unchanged list.
     */
    private String[] mAppList = null;

    public final static String mExistingGameIdsLastUpdateTimeKey = "existing_gids_last_update_time";

    public final static String GET_GAMEID_SUCCESS = "get_gameid_success";
    private static volatile InstalledGamesManager sInstalledGamesManager = null;

    public final static String NEW_GAME_SOURCE = "new_game_source";
    public final static int NEW_GAME_SOURCE_DEFAULT = 0;
    public final static int NEW_GAME_SOURCE_INSTALL = 1;

    public final static String KEY_PKG_NAME = "pkg_name";
    public final static String KEY_INSTALLED_GAME_MAP = "installed_game_map";
    public final static String KEY_GAME_INFO = "game_info";

    /**
     * Guards the read-modify-write of the "pref_game_id_info" preference and the building of
     * request parameters from mInstalledGameList. initPropertiesForInstalledGames,
     * executeUpdateAndInfos and checkAppUpdate hold it; addGameInfoJsonToCollection only tries it.
     */
    public final ReentrantLock UPDATE_GAME_INFO_JSON_LOCK = new ReentrantLock();

    /**
     * Set by getGameIdEvent before a game-id lookup starts, so overlapping alarms don't send a
     * second one. This class clears it when there are no candidates, on an exception, or when the
     * lookup request fails.
     */
    public boolean mIsRunningGetGameId = false;

    /**
     * 1000 * 60 = 60000 ms.
     */
    public static final int DEFUALT_GAME_INFO_CACHE_TIME = 1000 * 60; // 1 minute

    public static final String BUNDLE_PARAMS = "bundle_params";

    public static final String MESSAGE_PARAMS_KEY_PKGS = "pkgs";
    public static final String MESSAGE_PARAMS_KEY_IDS = "ids";

    private InstalledGamesManager() {
        mApp = BrivoViaClientApplication.getInstance();
        // Must be read before the scan below, since isFiltered consults it while the installed
        // collections are built.
        mFilteredPkgNameSet = InstalledGamesCache.readFilteredApps(mApp);
        initInstalledGameInfoListAndMap();

        // Subscribes to the three alarm types that checkTime and handleAlarmEvent switch on, and
        // to the SD card mount and eject notifications handled in onNotify.
        AlarmController.registerAlarmEvent(1001, this);
        AlarmController.registerAlarmEvent(1007, this);
        AlarmController.registerAlarmEvent(1010, this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_sd_card_mounted", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_sd_card_eject", this);
    }

    public static InstalledGamesManager getInstance() {
        // Double-checked locking. The volatile field lets the unsynchronized first check see a
        // fully built instance, and the synchronized second check keeps two threads from both
        // constructing one.
        if (sInstalledGamesManager == null) {
            synchronized (InstalledGamesManager.class) {
                if (sInstalledGamesManager == null) {
                    sInstalledGamesManager = new InstalledGamesManager();
                }
            }
        }
        return sInstalledGamesManager;
    }


    /**
     * Scans the package manager and rebuilds mInstalledList and mInstalledMap, then joins them
     * with the stored game-id JSON. The new collections are filled locally and assigned at the
     * end, so a reader of the fields sees either the old complete set or the new one. A missing or
     * failing package manager yields empty collections rather than an exception.
     */
    public void initInstalledGameInfoListAndMap() {
        Logger.log("Pkg#InstalledGamesManager start initInstalledGameInfoListAndMap");
        long timeStart = System.currentTimeMillis();
        PackageManager packageManager = mApp.getPackageManager();
        List<PackageInfo> packages = null;
        if (packageManager != null) {
            try {
                packages = packageManager.getInstalledPackages(0);
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        if (packages == null) {
            packages = new ArrayList<PackageInfo>();
        }
        final int size = packages.size();
        ArrayList<InstalledGameInfo> ignoredPkgInstalledLst = new ArrayList<InstalledGameInfo>(size);
        ConcurrentHashMap<String, InstalledGameInfo> ignoredPkgInstalledMap = new ConcurrentHashMap<String, InstalledGameInfo>(size);
        for (PackageInfo p : packages) {
            if (isNonSysTematic(p) && !isFiltered(p.packageName)) {
                InstalledGameInfo info = new InstalledGameInfo(p, false);
                ignoredPkgInstalledLst.add(info);
                ignoredPkgInstalledMap.put(p.packageName, info);
            }
        }
        mInstalledList = ignoredPkgInstalledLst;
        mInstalledMap = ignoredPkgInstalledMap;
        initInstalledGameInfo(ignoredPkgInstalledMap);
        long usedTime = System.currentTimeMillis() - timeStart;
        Log.i("init_time", "initInstalledGameInfoList:" + usedTime);
        Logger.log("Pkg#InstalledGamesManager end initInstalledGameInfoListAndMap");
    }

    /**
     * Builds mInstalledGameList and mInstalledGameMap from those keys of the stored JSON that name
     * an installed package. Non-package keys, such as the last-update-time entry, never match the
     * installed map and are passed over. An empty preference leaves the game collections as they
     * were, which is null on first start. The two notifications go out only when at least one
     * stored game is installed. A parse error is logged and keeps whatever entries were added
     * before it.
     */
    private void initInstalledGameInfo(Map<String, InstalledGameInfo> installedMap) {
        Logger.log("Pkg#InstalledGamesManager start initInstalledGameInfo");
        try {
            String gameIdStr = SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "");
            if (TextUtils.isEmpty(gameIdStr)) {
                return;
            }
            JSONObject gameIdInfo = new JSONObject(gameIdStr);
            mInstalledGameList = new ArrayList<InstalledGameInfo>(0);
            mInstalledGameMap = new ConcurrentHashMap<String, InstalledGameInfo>(0);
            Iterator<String> keys = gameIdInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (installedMap.containsKey(key)) {
                    InstalledGameInfo info = installedMap.get(key);
                    setPropertiesForInstalledGameInfo(gameIdInfo, info);
                    mInstalledGameList.add(info);
                    mInstalledGameMap.put(key, info);
                } else if (!mExistingGameIdsLastUpdateTimeKey.equals(key)) {
                    GameIdInfoOperation.GIDS_EFFECTIVE_TIME_KEY.equals(key);
                }
            }
            if (mInstalledGameList.size() > 0) {
                IPCNotificationTransfer.sendNotification("base_biz_games_info_for_installed_games_loaded");
                IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
            }
        } catch (Exception e) {
            Logger.logWarning("Pkg#InstalledGamesManager initInstalledGameInfo Exception:" + e);
        }
        Logger.log("Pkg#InstalledGamesManager end initInstalledGameInfo");
    }

    /**
     * A package is a candidate when it lacks the FLAG_SYSTEM bit and its name doesn't start with
     * this app's own package name. A package without applicationInfo counts as non-system.
     */
    private boolean isNonSysTematic(PackageInfo p) {
        final String pkgName = p.packageName;
        final boolean isSysApp = (p.applicationInfo != null && ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM));
        return (!pkgName.startsWith(mApp.getPackageName()) && !isSysApp);
    }

    /**
     * Matching is by prefix, not equality: a filter entry "a.b" excludes both "a.b.c" and "a.bc".
     * A null filter list excludes nothing.
     */
    private boolean isFiltered(String pkgName) {
        boolean filtered = false;
        if (mFilteredPkgNameSet != null) {
            for (String name : mFilteredPkgNameSet) {
                if (pkgName.startsWith(name)) {
                    filtered = true;
                    break;
                }
            }
        }
        return filtered;
    }

    /**
     * Copies game_id, game_name and iconUrl from the entry keyed by info.packageName into info,
     * each only when present, so absent fields keep their prior values. A package with no entry is
     * left unchanged. getInt and getString throw JSONException on a value of the wrong type, which
     * the callers catch.
     */
    public final void setPropertiesForInstalledGameInfo(JSONObject gameIdInfo, InstalledGameInfo info) throws JSONException {
        if (gameIdInfo.has(info.packageName)) {
            JSONObject gameInfo = gameIdInfo.getJSONObject(info.packageName);
            if (gameInfo.has("game_id")) {
                info.gameId = gameInfo.getInt("game_id");
            }
            if (gameInfo.has("game_name")) {
                info.gameName = gameInfo.getString("game_name");
            }
            if (gameInfo.has("iconUrl")) {
                info.iconUrl = gameInfo.getString("iconUrl");
            }
        }
    }

    /**
     * Uploads the installed-games list only when it differs from the last acknowledged upload or
     * when force is set. The hashCode of mAppList[1] is compared with the value onRequestFinished
     * stores after a successful 8001 request, so the same list is sent again until one upload
     * succeeds. A null helper result only logs.
     */
    public void requestUploadAppList(boolean force) {
        final long startTime = System.currentTimeMillis();
        final int lastHashCode = SettingsManager.getInstance().getPreferences().getInt("pre_key_app_list_hashcode", 0);
        mAppList = InstalledPackageHelper.getInstalledGamesInfo();
        if (mAppList != null) {
            if (mAppList[1] == null
                    || mAppList[1].hashCode() != lastHashCode
                    || force) {
                try {
                    // Only the values of the JSON object are sent and its keys are dropped; for
                    // example {"p1":{..},"p2":{..}} becomes [{..},{..}].
                    JSONObject installedGamesJSonObject = new JSONObject(mAppList[0]);
                    JSONArray installedGameJSonArray = new JSONArray();
                    Iterator<String> keys = installedGamesJSonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        installedGameJSonArray.put(installedGamesJSonObject.get(key));
                    }
                    //如果可发送的数据为空，不发送
                    if (installedGameJSonArray.length() == 0) {
                        return;
                    }
                    Request request = new Request(8001);
                    request.setRequestPath("/api/client.upload.applist");
                    request.put("data", installedGameJSonArray.toString());
                    // This instance is the listener, so the outcome arrives in onRequestFinished
                    // or onRequestError under request type 8001.
                    GameRequestManager.getInstance().sendRequest(request, this);
                    final long endTime = System.currentTimeMillis();
                    long lTime = endTime - startTime;
                    Log.i("init_time", "uploadAppList:" + lTime);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        } else {
            Logger.log("Notify#mAppList:null");
        }
    }

    /**
     * 从配置文件和PackageManager获取已安装游戏的信息，并向服务端请求与其对应的游戏id
     */
    private void initPropertiesForInstalledGames() {
        Logger.log("Pkg#InstalledGamesManager start initPropertiesForInstalledGames");
        try {
            // The lock covers reading the stored JSON and building the candidate array. It is
            // released once the request is queued, before the response arrives in
            // onRequestFinished.
            UPDATE_GAME_INFO_JSON_LOCK.lock();
            final long nowTime = System.currentTimeMillis();
            String installedGamesInfok = SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}");

            JSONObject existingGameIdsJsonObj = new JSONObject(installedGamesInfok);
            JSONArray availableGamesJSonArray = new JSONArray();
            // type tells the server whether the array holds only the packages missing from the
            // stored JSON or every installed package.
            int type = collectGameCandidates(existingGameIdsJsonObj, availableGamesJSonArray, mExistingGameIdsLastUpdateTimeKey, nowTime);
            if (availableGamesJSonArray.length() <= 0) {
                // No request will be sent, so no response can end this run; the flag is cleared
                // here instead.
                mIsRunningGetGameId = false;
                return;
            }
            getGameIdByPackage(availableGamesJSonArray, type, NEW_GAME_SOURCE_DEFAULT, false, "");
        } catch (Exception e) {
            Logger.logWarning("Pkg#InstalledGamesManager initPropertiesFromInstalledGame Exception:" + e);
            mIsRunningGetGameId = false;
        } finally {
            UPDATE_GAME_INFO_JSON_LOCK.unlock();
        }
        Logger.log("Pkg#InstalledGamesManager end initPropertiesForInstalledGames");
    }


    /**
     * Sends the package-to-game-id lookup as request type 1401. newGameSource is stored in the
     * request so onRequestError can read it back and tell an install-triggered lookup from the
     * periodic one. When isNewThread is true, icon hashes are not added.
     */
    public void getGameIdByPackage(JSONArray gamesInfo, int type, int newGameSource, boolean isNewThread, String pkgNameForInstall) {
        if (!isNewThread) {
            addIconHash(gamesInfo);
        }

        Request request = new Request(1401);
        request.setRequestPath("/api/game.basic.getGameIdForPkg");
        request.setCacheTime(300);
        request.setMemoryCacheEnabled(true);
        request.put(GameIdInfoOperation.GAME_LIST_KEY, gamesInfo.toString());
        request.put(GameIdInfoOperation.UPDATE_TYPE_KEY, type);
        request.put(GameIdInfoOperation.PACKAGE_NAME_KEY, pkgNameForInstall);
        request.put(NEW_GAME_SOURCE, newGameSource);
        GameRequestManager.getInstance().sendRequest(request, this);
    }

    /**
     * Adds an "iconHash" field to each game object in place. When a hash map is cached in the
     * preference, each missing hash is computed and put into the map, and the map is written back
     * once if anything changed. When no map is cached at all, the work is handed to
     * IconHashSaveTask on the thread pool and this method returns at once.
     */
    private void addIconHash(final JSONArray gamesInfo) {
        try {
            if (!TextUtils.isEmpty(SettingsManager.getInstance().getPreferences().getString("prefs_icon_hash_list", ""))) {
                JSONObject iconHashInfo = new JSONObject(SettingsManager.getInstance().getPreferences().getString("prefs_icon_hash_list", "{}"));
                int len = gamesInfo.length();
                boolean isModified = false;
                for (int i = 0; i < len; i++) {
                    String pkgName = gamesInfo.getJSONObject(i).optString("packageName", "");
                    String iconHash = iconHashInfo.optString(pkgName, "");
                    if (TextUtils.isEmpty(iconHash)) {
                        iconHash = IconHashCalculator.computeHash(PackageQueryHelper.getPackageInfo(mApp, pkgName), mApp);
                        iconHashInfo.put(pkgName, iconHash);
                        isModified = true;
                    }
                    gamesInfo.getJSONObject(i).put("iconHash", iconHash);
                }
                if (isModified) {
                    SettingsManager.getInstance().getPreferences().putString("prefs_icon_hash_list", iconHashInfo.toString());
                }
            } else {
                ThreadPools.execute(new IconHashSaveTask(this, gamesInfo));
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }


    /**
     * Closes the package-name list with two backticks and records it as a stat key only when it
     * changed. If the builder contains any underscore, its last character is replaced by '`' and
     * another '`' is appended, so "p1_p2_" becomes "p1_p2``"; otherwise "``" is appended, and an
     * empty builder yields "``". The caller's builder is modified. Change is judged by
     * String.hashCode against the stored "pref_gamelist".
     */
    public final void addStatForInstalledGames(StringBuilder gamePackageNameListBuilder) {
        Logger.log("Pkg#InstalledGamesManager start addStatForInstalledGames");
        if (gamePackageNameListBuilder.lastIndexOf("_") != -1) {
            gamePackageNameListBuilder.setCharAt(gamePackageNameListBuilder.length() - 1, '`');
            gamePackageNameListBuilder.append('`');
        } else {
            gamePackageNameListBuilder.append("``");
        }
        String newGamePkgNameList = gamePackageNameListBuilder.toString();
        SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
        String oldGamePkgNameList = dataManager.getString("pref_gamelist", null);
        if (oldGamePkgNameList == null
                || oldGamePkgNameList.hashCode() != newGamePkgNameList.hashCode()) {
            dataManager.putString("pref_gamelist", newGamePkgNameList);
            StatManager.getInstance().recordStatKey(newGamePkgNameList);
        }
        Logger.log("Pkg#InstalledGamesManager end addStatForInstalledGames");
    }

    /**
     * Stores the current time as the last start-up time, then sends the broadcast that starts the
     * push service.
     */
    public final void broadcastForNotificationPushService() {
        SettingsManager.getInstance().getPreferences().putLong("pre_key_client_start_up_last_time", new Date().getTime());
        Intent intent = new Intent();
        intent.setAction("cn.brivovia.gamemanager.notifications.push.start.service");
        mApp.sendBroadcast(intent);
    }

    /**
     * Chooses a partial or a full lookup. Partial applies only when the stored JSON has a
     * last-update time and less than its stored effective time has passed. For example, last
     * update 1000, effective 500 and now 1400 give 400 < 500, so only installed packages without
     * an entry are added. Otherwise every installed package is added. A last-update time without
     * an effective-time entry makes getLong throw, and the caller treats that as a failed run.
     */
    private int collectGameCandidates(JSONObject existingGameIdsJsonObj, JSONArray availableGamesJSonArray, String mExistingGameIdsLastUpdateTimeKey, final long nowTime) throws JSONException {
        int type;
        // 1. check the total cache expiry
        if (existingGameIdsJsonObj.has(mExistingGameIdsLastUpdateTimeKey)
                && (nowTime - existingGameIdsJsonObj.getLong(mExistingGameIdsLastUpdateTimeKey)) < existingGameIdsJsonObj.getLong(GameIdInfoOperation.GIDS_EFFECTIVE_TIME_KEY)) {
            // 1.1 look up each installed games
            for (InstalledGameInfo info : mInstalledList) {
                if (!existingGameIdsJsonObj.has(info.packageName)) {
                    availableGamesJSonArray.put(AppUtils.buildInstalledGameJson(info));
                }
            }
            type = GameIdInfoOperation.UPDATE_TYPE_PARTIAL;
        } else {
            // 1.2 look up the whole list
            for (InstalledGameInfo info : mInstalledList) {
                availableGamesJSonArray.put(AppUtils.buildInstalledGameJson(info));
            }
            type = GameIdInfoOperation.UPDATE_TYPE_FULL;
        }
        return type;
    }

    /**
     * Records one package's game id and name in the stored JSON. tryLock does not wait: when
     * another thread holds the lock, the same update is queued as a GameInfoUpdateTask on the
     * thread pool, so the caller never blocks behind a lookup in progress.
     */
    public void addGameInfoJsonToCollection(String packageName, int gameId, String gameName) {
        try {
            JSONObject gameValue = new JSONObject();
            gameValue.put("game_id", gameId);
            gameValue.put("game_name", gameName);
            if (UPDATE_GAME_INFO_JSON_LOCK.tryLock()) {
                try {
                    updateGameInfoJsonCollection(packageName, gameValue, true);
                } finally {
                    UPDATE_GAME_INFO_JSON_LOCK.unlock();
                }
            } else {
                ThreadPools.execute(new GameInfoUpdateTask(this, packageName, gameValue));
            }

        } catch (Exception e) {
            Logger.logWarning("Pkg#InstalledGamesManager addGameInfoJsonToCollection Exception:" + e);
        }
    }

    /**
     * Adds or replaces the entry for a package. An existing entry is removed from the list first,
     * so the list holds no duplicate. Nothing happens until the game collections exist, that is,
     * before the stored JSON has been loaded.
     */
    public void addInstalledGameByPackageName(InstalledGameInfo installedGameInfo) {
        if (mInstalledGameList != null && mInstalledGameMap != null) {
            if (mInstalledGameMap.containsKey(installedGameInfo.packageName)) {
                mInstalledGameList.remove(mInstalledGameMap.get(installedGameInfo.packageName));
            }
            mInstalledGameList.add(installedGameInfo);
            mInstalledGameMap.put(installedGameInfo.packageName, installedGameInfo);
            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
        }
    }

    /**
     * Read-modify-write of the whole stored JSON. Run it under UPDATE_GAME_INFO_JSON_LOCK, as
     * addGameInfoJsonToCollection does, or two writers can each save their own copy and lose the
     * other's change. A removal also drops the package from the in-memory collections.
     */
    public final void updateGameInfoJsonCollection(String packageName, JSONObject gameValue, boolean isAdd) throws JSONException {
        String installedGamesInfok = SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}");
        JSONObject existingGameIdsJsonObj = new JSONObject(installedGamesInfok);
        if (isAdd) {
            existingGameIdsJsonObj.put(packageName, gameValue);
        } else {
            existingGameIdsJsonObj.remove(packageName);
            removeInstalledGameByPackageName(packageName);
        }
        SettingsManager.getInstance().getPreferences().putString("pref_game_id_info", existingGameIdsJsonObj.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Do nothing
    }

    /**
     * 在处理任何类型的闹钟前，判断一下，距离上次执行该闹钟是否已经满足了最低的时间间隔。
     */
    @Override
    public boolean checkTime(int alarmType) {
        // Minimum intervals per alarm: 86400000 ms (24 hours) for the game-id lookup, 300000 ms (5
        // minutes) for the update-and-info request, and 3600000 ms (one hour) for the app-list
        // check. The 1007 key is the one executeUpdateAndInfos writes after sending. Unknown types
        // return false.
        boolean ret = false;
        switch (alarmType) {
            case 1001:
                ret = CacheExpiry.isExpired("pref_game_list_last_update_time", 86400000L);
                Logger.log("alarm#ALARM_TYPE_GET_GAME_ID_BY_PKG:" + ret);
                break;
            case 1007:
                ret = CacheExpiry.isExpired("pref_game_info_last_update_time", 300000L);
                Logger.log("alarm#ALARM_TYPE_UPDATE_AND_INFOS:" + ret);
                break;
            case 1010:
                ret = CacheExpiry.isExpired(AppPreferenceKeys.checkUploadApplistLastTime, 3600000L);
                Logger.log("alarm#ALARM_TYPE_CHECK_UPLOAD_APPLIST:" + ret);
                break;
        }
        return ret;
    }


    /**
     * Dispatches alarms. 1001 runs the game-id lookup, 1007 requests update data when online and
     * in the foreground, and 1010 retries an unconfirmed app-list upload.
     */
    @Override
    public void handleAlarmEvent(int type) {
        switch (type) {
            case 1001:
                getGameIdEvent();
                break;
            case 1007:
                Logger.log("handleAlarmEvent>>BrivoViaAlarmManager.ALARM_TYPE_UPDATE_AND_INFOS");
                if ((NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE)
                        && ToastAndAssetUtil.isAppForeground()) {
                    executeUpdateAndInfos(null, null);
                } else {
                    // Offline or in the background with no known games, this falls back to the
                    // 1001 lookup, but only if the last attempt cleared GET_GAMEID_SUCCESS. When
                    // offline, getGameIdEvent then only broadcasts a failure while the game list
                    // is null.
                    if (mInstalledGameList == null || mInstalledGameList.size() == 0) {
                        if (!SettingsManager.getInstance().getPreferences().getBoolean(GET_GAMEID_SUCCESS, false)) {
                            handleAlarmEvent(1001);
                        }
                    }
                }
                break;
            case 1010:
                // Retries only while the last upload is unconfirmed. A stored time of 0 means this
                // alarm has never run, so the first run only records the time below and the forced
                // upload happens on a later run.
                if (!SettingsManager.getInstance().getPreferences().getBoolean(AppPreferenceKeys.checkUploadApplist, false)) {
                    long spaceTime = SettingsManager.getInstance().getPreferences().getLong(AppPreferenceKeys.checkUploadApplistLastTime, 0L);
                    if (spaceTime != 0) {
                        requestUploadAppList(true);
                        Logger.log("handleAlarmEvent>>BrivoViaAlarmManager.ALARM_TYPE_CHECK_UPLOAD_APPLIST");
                    }
                }
                SettingsManager.getInstance().getPreferences().putLong(AppPreferenceKeys.checkUploadApplistLastTime, System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Starts one game-id lookup when a network is available and none is running.
     * GET_GAMEID_SUCCESS is set true up front, and broadcastRequestError sets it back to false on
     * failure. When offline, a failure is broadcast only while the game list has never been
     * loaded.
     */
    public final void getGameIdEvent() {
        Logger.log("handleAlarmEvent>>BrivoViaAlarmManager.ALARM_TYPE_GET_GAME_ID_BY_PKG");
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
            if (!mIsRunningGetGameId) {
                mIsRunningGetGameId = true;
                SettingsManager.getInstance().getPreferences().putBoolean(GET_GAMEID_SUCCESS, true);
                initPropertiesForInstalledGames();
            }
        } else {
            if (mInstalledGameList == null) {
                broadcastRequestError();
            }
        }
    }

    /**
     * Sends the combined update-and-info request (type 1002) under the JSON lock. A null
     * gameIdsJsonArray is filled with every known game id above 0, and any extraJSonArray passed
     * in is replaced by getUpdateParam. Nothing is sent when there are no ids, and the send time
     * is stored under the key that checkTime uses for alarm 1007.
     */
    public void executeUpdateAndInfos(JSONArray gameIdsJsonArray, JSONArray extraJSonArray) {
        try {
            UPDATE_GAME_INFO_JSON_LOCK.lock();
            if (gameIdsJsonArray == null && mInstalledGameList != null && mInstalledGameList.size() > 0) {
                gameIdsJsonArray = new JSONArray();
                for (InstalledGameInfo installedGameInfo : mInstalledGameList) {
                    if (installedGameInfo.gameId > 0) {
                        gameIdsJsonArray.put(installedGameInfo.gameId);
                    }
                }
            }

            extraJSonArray = getUpdateParam();
            if (gameIdsJsonArray != null
                    && gameIdsJsonArray.length() > 0) {
                long lastTime = ShareUtils.getGameInfoUpdateTime();
                Request request = new Request(1002);
                request.setRequestPath("/combine");
                request.put("lastTime", lastTime);
                request.put("gameIds", gameIdsJsonArray.toString());
                request.put("gameInfoList", extraJSonArray.toString());
                GameRequestManager.getInstance().sendRequest(request, this);
                SettingsManager.getInstance().getPreferences().putLong("pref_game_info_last_update_time", System.currentTimeMillis());
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            UPDATE_GAME_INFO_JSON_LOCK.unlock();
        }
    }

    public void checkAppUpdate() {
        // Runs only when online and at least one installed game is known, so getUpdateParam
        // returns non-null here. The request goes out only when some game has an id above 0.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE && mInstalledGameList != null
                && mInstalledGameList.size() > 0) {
            try {
                UPDATE_GAME_INFO_JSON_LOCK.lock();
                JSONArray extra = getUpdateParam();
                if (extra.length() > 0) {
                    Request request = ApiRequestFactory.createUpdatableAppsRequest(extra.toString());
                    GameRequestManager.getInstance().sendRequest(request, this);
                }
            } catch (Exception e) {
                Logger.logWarning("Pkg#InstalledGamesManager runUpgradeListTasks Exception:" + e);
            } finally {
                UPDATE_GAME_INFO_JSON_LOCK.unlock();
            }
        }
    }

    /**
     * Builds the update parameters of the installed games that have a game id;
     * null when no installed game is known.
     */
    private JSONArray getUpdateParam() throws JSONException {
        JSONArray extra = null;
        if (mInstalledGameList != null && mInstalledGameList.size() > 0) {
            extra = new JSONArray();
            for (InstalledGameInfo installedGameInfo : mInstalledGameList) {
                if (installedGameInfo.gameId > 0) {
                    JSONObject param = new JSONObject();
                    param.put("pkgName", installedGameInfo.packageName);
                    param.put("versionCode", installedGameInfo.versionCode);
                    param.put("gameId", installedGameInfo.gameId);
                    // The channel is loaded on first use and then kept on the info object.
                    if (installedGameInfo.channelId == null)
                        installedGameInfo.loadCh();
                    param.put("ch", installedGameInfo.channelId);
                    extra.put(param);
                }
            }
        }
        return extra;
    }

    public ConcurrentHashMap<String, InstalledGameInfo> getInstalledGameListMap() {
        return mInstalledGameMap;
    }

    /**
     * Removes the package from both the game collections and the all-installed collections, and
     * returns the removed game or null. The change notification is sent whenever the game
     * collections exist, even when the package was not a known game.
     */
    public InstalledGameInfo removeInstalledGameByPackageName(String packageName) {
        InstalledGameInfo info = null;
        if (mInstalledGameList != null && mInstalledGameMap != null) {
            info = mInstalledGameMap.remove(packageName);
            if (info != null) {
                mInstalledGameList.remove(info);
                mInstalledGameMap.remove(info.packageName);

                mInstalledList.remove(info);
                mInstalledMap.remove(info.packageName);
            }
            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
        }
        return info;
    }

    /**
     * Results for types 1002, 1401 and 1201 are handed to handlers on the thread pool, so their
     * processing runs off this callback. Type 8001 stores the hash of the uploaded list, so
     * requestUploadAppList skips that list next time unless forced. It also marks the upload as
     * confirmed, which stops alarm 1010 from retrying.
     */
    @Override
    public void onRequestFinished(Request request, Bundle response) {
        switch (request.getRequestType()) {
            case 8001: {
                SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
                if (mAppList != null && !TextUtils.isEmpty(mAppList[1])) {
                    dataManager.putInt("pre_key_app_list_hashcode", mAppList[1].hashCode());
                    mAppList = null; //release memeory
                }
                dataManager.putBoolean(AppPreferenceKeys.checkUploadApplist, true);
                break;
            }
            case 1002:
                ThreadPools.execute(new UpdateInfosResultHandler(this, response));
                break;
            case 1401: {
                ThreadPools.execute(new GameIdByPkgResultHandler(this, response, request));
                break;
            }
            case 1201:
                ThreadPools.execute(new GameInfoResultHandler(this, response));
                break;
            default:
                break;
        }
    }

    /**
     * A failed 1401 lookup broadcasts a failure only for the periodic lookup, and only while the
     * game list was never loaded. It then falls back to a non-forced app-list upload and clears
     * the running flag so a later alarm can retry. A failed 8001 upload marks the upload
     * unconfirmed, so alarm 1010 retries it.
     */
    @Override
    public void onRequestError(Request request, Bundle reponse, int errorCode, int statusCode, String errorDesp) {
        switch (request.getRequestType()) {
            case 1401: {
                int getNewGameSource = request.getInt(InstalledGamesManager.NEW_GAME_SOURCE);
                boolean customUpdate = getNewGameSource == InstalledGamesManager.NEW_GAME_SOURCE_INSTALL;
                if (!customUpdate) { //only get gameid by pkg name and in ALARM_TYPE_GET_GAME_ID_BY_PKG to check request error
                    if (mInstalledGameList == null) {
                        broadcastRequestError();
                    }
                }
                requestUploadAppList(false);
                mIsRunningGetGameId = false;
            }
            case 8001: {
                SettingsManager.getInstance().getPreferences().putBoolean(AppPreferenceKeys.checkUploadApplist, false);
                break;
            }
            default:
                break;

        }
    }

    /**
     * Marks the lookup as unsuccessful, which lets alarm 1007 fall back to the 1001 lookup, and
     * tells other processes that loading the game ids failed.
     */
    private void broadcastRequestError() {
        SettingsManager.getInstance().getPreferences().putBoolean(GET_GAMEID_SUCCESS, false);
        IPCNotificationTransfer.sendNotification("base_biz_game_id_for_installed_games_loaded_failed");
    }

    /**
     * Adds a newly installed package to the all-installed collections only; the game collections
     * are left untouched.
     */
    public void addNewInstallApk(String pkgName, InstalledGameInfo info) {
        if (mInstalledList != null && mInstalledMap != null) {
            mInstalledList.add(info);
            mInstalledMap.put(pkgName, info);
        }
    }

    private static long sUpgradableAppsCacheTimestamp;
    private final static long UPGRADABLE_APPS_CACHE_TIMEOUT = 10 * 60 * 1000;
    private static JSONObject sUpgradableAppsCache;

    /**
     * Sends the has-upgrades notification only for a non-empty list. The count is always sent, and
     * it is 0 for null data.
     */
    public final void broadcastUpgradeCount(JSONObject data) {
        if (data != null && data.length() > 0) {
            IPCNotificationTransfer.sendNotification("base_biz_has_upgrade_app_list");
        }
        IPCNotificationTransfer.sendNotification("base_biz_update_upgrade_app_count", "count", getUpgradeAppCount(data));
    }

    /**
     * Counts the apps in the upgrade list that the user has not ignored. Each ignored package
     * present as a key lowers the count by one: 5 keys with ignored [a, x], where only a is a key,
     * give 4. The ignored list is read only when the count is non-zero.
     */
    public static int getUpgradeAppCount(JSONObject upgradeAppList) {
        System.currentTimeMillis();
        int count = upgradeAppList == null ? 0 : upgradeAppList.length();
        if (count != 0) {
            List<String> ignoredPackageIds = SingletonRegistry.getInstance(IgnoreUpgradeDao.class).getIgnoredPackages();
            if (ignoredPackageIds.size() > 0) {
                for (String ignoredId : ignoredPackageIds) {
                    if (upgradeAppList.has(ignoredId)) {
                        count--;
                    }
                }
            }
        }
        return count;
    }

    /**
     * SD card mount and eject both rebuild the installed collections from the package manager and
     * rejoin them with the stored JSON, then forward the event to other processes. Unlike
     * initInstalledGameInfo, the game collections are always recreated here, and they come out
     * empty when the stored JSON is empty.
     */
    @Override
    public void onNotify(Notification notical) {
        if (notical.mId.equals("base_biz_sd_card_mounted")) {
            Log.i("Pkg#", "InstallGamesManager refresh data mouted##########");
            try {
                JSONObject gameIdInfo = null;
                String gameIdStr = SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}");
                gameIdInfo = new JSONObject(gameIdStr);
                if (mInstalledGameList != null) {
                    mInstalledGameList.clear();
                }
                mInstalledGameList = null;
                mInstalledGameList = new ArrayList<InstalledGameInfo>();
                if (mInstalledGameMap != null) {
                    mInstalledGameMap.clear();
                }
                mInstalledGameMap = null;
                mInstalledGameMap = new ConcurrentHashMap<String, InstalledGameInfo>();
                // Must run before the join below, so that the join matches against the current set
                // of installed packages.
                reInitAppList();

                Iterator<String> keys = gameIdInfo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (mInstalledMap.containsKey(key)) {
                        InstalledGameInfo info = mInstalledMap.get(key);
                        setPropertiesForInstalledGameInfo(gameIdInfo, info);
                        mInstalledGameList.add(info);
                        mInstalledGameMap.put(key, info);
                    }
                }
            } catch (JSONException e) {

            }

            Log.i("Pkg#", "InstallGamesManager refresh data mouted########## data size:" + mInstalledGameList.size());

            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
            IPCNotificationTransfer.sendNotification("base_biz_sd_card_mounted");
        } else if (notical.mId.equals("base_biz_sd_card_eject")) {
            Log.i("Pkg#", "InstallGamesManager refresh data eject##########");
            try {
                JSONObject gameIdInfo = null;
                String gameIdStr = SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}");
                gameIdInfo = new JSONObject(gameIdStr);
                if (mInstalledGameList != null) {
                    mInstalledGameList.clear();
                }
                mInstalledGameList = null;
                mInstalledGameList = new ArrayList<InstalledGameInfo>();
                if (mInstalledGameMap != null) {
                    mInstalledGameMap.clear();
                }
                mInstalledGameMap = null;
                mInstalledGameMap = new ConcurrentHashMap<String, InstalledGameInfo>();
                reInitAppList();

                Iterator<String> keys = gameIdInfo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (mInstalledMap.containsKey(key)) {
                        InstalledGameInfo info = mInstalledMap.get(key);
                        setPropertiesForInstalledGameInfo(gameIdInfo, info);
                        mInstalledGameList.add(info);
                        mInstalledGameMap.put(key, info);
                    }
                }
            } catch (JSONException e) {

            }

            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
            IPCNotificationTransfer.sendNotification("base_biz_sd_card_eject");

            Log.i("Pkg#", "InstallGamesManager refresh data eject########## data size:" + mInstalledGameList.size());
        }
    }

    /**
     * Uses the same scan and filters as initInstalledGameInfoListAndMap, but the old collections
     * are cleared before the swap, so any code still holding them sees them empty.
     */
    private void reInitAppList() {
        PackageManager packageManager = mApp.getPackageManager();
        List<PackageInfo> packages = null;
        if (packageManager != null) {
            packages = packageManager.getInstalledPackages(0);
        }
        if (packages == null) {
            packages = new ArrayList<PackageInfo>();
        }
        final int size = packages.size();
        ArrayList<InstalledGameInfo> ignoredPkgInstalledLst = new ArrayList<InstalledGameInfo>(size);
        ConcurrentHashMap<String, InstalledGameInfo> ignoredPkgInstalledMap = new ConcurrentHashMap<String, InstalledGameInfo>(size);
        for (PackageInfo p : packages) {
            if (isNonSysTematic(p) && !isFiltered(p.packageName)) {
                InstalledGameInfo info = new InstalledGameInfo(p, false);
                ignoredPkgInstalledLst.add(info);
                ignoredPkgInstalledMap.put(p.packageName, info);
            }
        }
        mInstalledList.clear();
        mInstalledList = null;
        mInstalledMap.clear();
        mInstalledMap = null;
        mInstalledList = ignoredPkgInstalledLst;
        mInstalledMap = ignoredPkgInstalledMap;
    }
}
