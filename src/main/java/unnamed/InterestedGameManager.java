/*
 * Keeps the per-user list of followed games in a local table and ties it to server-driven
 * notifications. Follow and unfollow calls send requests whose callbacks update the table and
 * broadcast a "base_biz_follow_state_change" notification carrying a JSON array of game states.
 * Several methods here build that payload, and parseInterestedGames reads it back. A sync request
 * posts each stored game with a flag for whether it has a package. The reply is split into scene,
 * game and apk events, which show notifications, schedule alarms and write summaries. Game ids
 * that already got an apk notification are kept in a set mirrored to preferences as a
 * comma-separated string.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.FollowMessage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterestedGameManager implements RequestManager.RequestListener {
    /**
     * Holds game ids, as strings, that have received an apk notification. The constructor loads
     * it, and saveApkNotifiedList rewrites it to preferences after every addition.
     */
    private HashSet<String> notifiedApkPackages = new HashSet();
    private NotificationDao followMessageStore;
    private InterestedGameDao interestedGameStore;
    private Context context = null;
    private static InterestedGameManager instance = null;

    private InterestedGameManager() {
        // The stored list ends with a trailing comma, which split drops, so "12,34," yields the
        // entries "12" and "34". An empty stored value yields one empty-string entry, which no
        // game id matches.
        Collections.addAll(this.notifiedApkPackages, SettingsManager.getInstance().getPreferences().getString("pre_key_apk_notified_list", "").split(","));
    }

    /**
     * The instance is created on the first call and reused afterwards. Its constructor reads
     * preferences, so SettingsManager must be usable by the first call.
     */
    public static InterestedGameManager getInstance() {
        if (instance == null) {
            instance = new InterestedGameManager();
        }
        return instance;
    }

    public static String getAllGzTag() {
        return "all_all_gz";
    }

    /**
     * Types other than 1, 2 and 3 record nothing. Unlike the install and enter-game reports, the
     * open report appends the click time in milliseconds after the game id.
     */
    public static void reportOpenButtonClick(int type, int gameId) {
        long clickTime = System.currentTimeMillis();
        switch (type) {
            case 1:
                StatManager.getInstance().recordStatKey("btn_open`xqy_kc_gz_tz`" + gameId + "`" + clickTime);
                break;
            case 2:
                StatManager.getInstance().recordStatKey("btn_open`xqy_lbfh_gz_tz`" + gameId + "`" + clickTime);
                break;
            case 3:
                StatManager.getInstance().recordStatKey("btn_open`xqy_anb_gz_tz`" + gameId + "`" + clickTime);
        }
    }

    public static void reportInstallButtonClick(int type, int gameId) {
        switch (type) {
            case 1:
                StatManager.getInstance().recordStatKey("btn_install`xqy_kc_gz_tz`" + gameId + "`");
                break;
            case 2:
                StatManager.getInstance().recordStatKey("btn_install`xqy_lbfh_gz_tz`" + gameId + "`");
                break;
            case 3:
                StatManager.getInstance().recordStatKey("btn_install`xqy_anb_gz_tz`" + gameId + "`");
        }
    }

    public static void reportEnterGameButtonClick(int type, int gameId) {
        switch (type) {
            case 1:
                StatManager.getInstance().recordStatKey("btn_entergame`xqy_kc_gz_tz`" + gameId + "`");
                break;
            case 2:
                StatManager.getInstance().recordStatKey("btn_entergame`xqy_lbfh_gz_tz`" + gameId + "`");
                break;
            case 3:
                StatManager.getInstance().recordStatKey("btn_entergame`xqy_anb_gz_tz`" + gameId + "`");
        }
    }

    /**
     * Asks the local DAO with the current session's ucId; no request is made.
     */
    public final boolean isGameFollowed(int gameId) {
        AccountState.getInstance().getAccountInfo();
        int ucId = UserSession.getUcid();

        return getInterestedGameStore().isInterested(gameId, ucId);
    }

    public final ArrayList<InterestedGame> queryInterestedGames(String ucId) {
        return getInterestedGameStore().getInterestedGamesByUcId(ucId);
    }

    /**
     * The DAO is fetched from SingletonRegistry on first use and cached in the field. The other
     * methods go through this getter rather than the field.
     */
    public final InterestedGameDao getInterestedGameStore() {
        if (this.interestedGameStore == null) {
            this.interestedGameStore = SingletonRegistry
                    .getInstance(InterestedGameDao.class);
        }
        return this.interestedGameStore;
    }

    /**
     * Builds the sync payload: one object per row from getAllInterestedGames, each with its gameId
     * and a hasPkg flag of 1 or 0. Returns null when no row is found, which makes
     * requestInterestedGameEvents skip sending.
     */
    private JSONArray buildInterestedGameLocalState() {
        JSONArray result = null;
        List interestedGames = getInterestedGameStore().getAllInterestedGames();
        if (interestedGames.size() > 0) {
            JSONArray states = new JSONArray();
            DownloadDatabase downloadDatabase = SingletonRegistry
                    .getInstance(DownloadDatabase.class);
            InstalledGamesCache.getInstance();
            Iterator iterator = interestedGames.iterator();
            while (iterator.hasNext()) {
                InterestedGame interestedGame = (InterestedGame) iterator.next();
                JSONObject state = new JSONObject();
                // a game counts as having a package if it was notified, downloaded or installed
                int i = notifiedApkPackages.contains(String.valueOf(interestedGame.gameId))
                        ? 1
                        : 0;
                // The checks run in order and stop at the first hit: the apk-notified set, then
                // download records, then installed games. For example, a game that was only
                // downloaded gets hasPkg 1 without querying the installed cache.
                if (i == 0) {
                    i = downloadDatabase.hasRecordForGame(interestedGame.gameId) ? 1 : 0;
                }
                if (i == 0) {
                    i = InstalledGamesCache.isGameInstalled(interestedGame.gameId) ? 1 : 0;
                }
                try {
                    state.put("gameId", interestedGame.gameId);
                    state.put("hasPkg", i != 0 ? 1 : 0);
                    states.put(state);
                } catch (JSONException e) {
                    // A failed put drops only this game from the array, and the loop goes on with
                    // the rest.
                    Logger.error(
                            "Interest#add gameId error in getInterestedGameLocalState# gameId:%d, exception:%s",
                            new Object[]{Integer.valueOf(interestedGame.gameId),
                                    e});
                }
            }
            result = states;
        }
        return result;
    }

    /**
     * Handles the sync reply; a null bundle or an empty "data" string does nothing. Each
     * processing step catches its own JSONException, so a reply without "sceneList" still has its
     * game and apk events processed. The server's reqTime is stored last and becomes lastTime in
     * the next request. If the data string fails to parse as JSON, nothing runs and the stored
     * time stays as it was.
     */
    private void handleSyncResponse(Bundle bundle) {
        if (bundle != null) {
            try {
                String data = bundle.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject json = new JSONObject(data);
                    getContext();
                    processSceneEvents(json);
                    processGameEvents(getContext(), json);
                    getContext();
                    processApkEvents(json);
                    long reqTime = ToastUtil.getLong(json, "reqTime");
                    SettingsManager.getInstance().getPreferences().putLong("pre_key_last_post_interested_game_time", reqTime);
                }
            } catch (Exception e) {
                Logger.error("Interest#response check game events from server error# exception:"
                        + e);
            }
        }
    }

    /**
     * Sends request type 3501 with the local state array, device details and the last stored
     * reqTime. Before any reply has been stored, that time defaults to now. The reply comes back
     * to this object's onRequestFinished or onRequestError. Nothing is sent when no interested
     * game is stored. A failure while building the request, such as the package info lookup, is
     * logged and nothing is sent.
     */
    @Deprecated
    public final synchronized void requestInterestedGameEvents() {
        JSONArray gameStates = buildInterestedGameLocalState();
        if (gameStates != null) {
            String imei = AppUtils.getDeviceId(getContext());
            // A null device id is sent as an empty string, and hasIMEI then carries 0.
            if (imei == null) {
                imei = "";
            }
            try {
                GameRequestManager requestManager = GameRequestManager.getInstance();
                String gameList = gameStates.toString();
                int hasImei = AppUtils.getDeviceId(getContext()) == null ? 0 : 1;
                long lastTime = SettingsManager.getInstance().getPreferences().getLong("pre_key_last_post_interested_game_time",
                        System.currentTimeMillis());
                String model = Build.MODEL;
                int versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
                String networkType = NetworkUtil.getInstance().networkType;
                // Type 3501 is the value that onRequestFinished and onRequestError switch on to
                // route the reply to handleSyncResponse.
                Request request = new Request(3501);
                request.setRequestPath("/api/game.msg.getNetGameInfoList");
                request.setCacheTime(300);
                request.setMemoryCacheEnabled(true);
                request.put("gameList", gameList);
                request.put("hasIMEI", hasImei);
                request.put("lastTime", lastTime);
                request.put("imei", imei);
                request.put("model", model);
                request.put("systemversion", versionCode);
                request.put("network", networkType);
                requestManager.sendRequest(request, this);
            } catch (Exception e) {
                Logger.error("Interest#request check game events from server error# exception:"
                        + e);
            }
        }
    }

    /**
     * Shows at most two scene notifications per game and day, tracked in one preference per game.
     * A scene needs a positive gameId and a sceneId; its title and text default to empty strings.
     */
    private void processSceneEvents(JSONObject json) {
        try {
            JSONArray sceneList = json.getJSONArray("sceneList");
            if (sceneList != null) {
                int sceneCount = sceneList.length();
                for (int j = 0; j < sceneCount; j++) {
                    JSONObject scene = sceneList.getJSONObject(j);
                    if (scene != null) {
                        long sceneId = -1;
                        if (scene.has("sceneId")) {
                            sceneId = ToastUtil.getLong(scene, "sceneId");
                        }
                        int gameId = -1;
                        if (scene.has("gameId")) {
                            gameId = scene.getInt("gameId");
                        }
                        int dailyCount = -1;
                        if (gameId != -1) {
                            // stored as "<day>_<count>", at most two scene notifications per game and day
                            String storedLimit = SettingsManager.getInstance()
                                    .getPreferences()
                                    .getString("pre_key_scene_limit_count_" + gameId, "");
                            String today = ToastUtil.formatDay(System.currentTimeMillis());
                            // When today's count has already reached 2, dailyCount stays -1 and no
                            // notification is shown.
                            if ((today + "_2").equals(storedLimit)) {
                                Logger.debug("Interest#it is 2 times now# gameId:" + gameId, new Object[0]);
                            } else {
                                int count = 0;
                                // The stored day is read as the first six characters and the count
                                // as the text from index 7, after the underscore. For example, a
                                // stored "<today>_1" gives count 2 and stores "<today>_2". A value
                                // from another day starts over at 1.
                                if (!"".equals(storedLimit)) {
                                    if (today.equals(storedLimit.substring(0, 6))) {
                                        count = Integer.parseInt(storedLimit.substring(7));
                                    }
                                }
                                count++;
                                // The count is written before the notification is shown. A scene
                                // therefore counts toward the daily limit even if reading its
                                // messages throws later in this iteration.
                                SettingsManager.getInstance().getPreferences().putString("pre_key_scene_limit_count_" + gameId, today + "_" + count);
                                // dailyCount is 1 or 2 here. It feeds into the notification id, so the two
                                // daily scene notifications for a game use different ids.
                                dailyCount = count;
                                Logger.debug("Interest#could process this event# alreadyCount:" + dailyCount, new Object[0]);
                            }
                        }
                        if ((dailyCount != -1) && (gameId > 0) && (sceneId != -1)) {
                            String title = "";
                            String content = "";
                            if (scene.has("msg1")) {
                                title = scene.getString("msg1");
                            }
                            if (scene.has("msg2")) {
                                content = scene.getString("msg2");
                            }
                            StatManager.getInstance().recordStatKey("noti_receive`gz_lbfh`" + sceneId + "`");
                            int notificationId = NotificationUtil.computeNotificationId(gameId, 2, dailyCount);
                            NotificationUtil.createAndShowNotification("/gift/detail.html?pagetype=game_article&sceneId="
                                    + sceneId + "&gameId=" + gameId, title,
                                    content, notificationId, notificationId, 2, sceneId, gameId, "");
                            // The scene text becomes the game's stored summary, replacing the
                            // earlier value in that column.
                            updateSummary(gameId, content);
                            StatManager.getInstance().recordStatKey("noti_display`gz_lbfh`" + sceneId + "`");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.warn("Interest#process scene events failed# exception: " + e);
        }
    }

    /**
     * Schedules reminders for game events that have an eventId, a positive gameId and a beginTime.
     * Events whose beginTime has already passed are counted as received but schedule nothing.
     */
    private static void processGameEvents(Context context, JSONObject json) {
        try {
            JSONArray eventList = json.getJSONArray("eventList");
            if (eventList != null) {
                int count = eventList.length();
                for (int i = 0; i < count; i++) {
                    JSONObject event = eventList.getJSONObject(i);
                    if (event != null) {
                        long eventId = -1L;
                        if (event.has("eventId")) {
                            eventId = ToastUtil.getLong(event, "eventId");
                        }
                        int gameId = -1;
                        if (event.has("gameId")) {
                            gameId = event.getInt("gameId");
                        }
                        long beginTime = -1L;
                        if (event.has("beginTime")) {
                            beginTime = ToastUtil.getLong(event, "beginTime");
                        }
                        String title = null;
                        if (event.has("msg1")) {
                            title = event.getString("msg1");
                        }
                        String content = null;
                        if (event.has("msg2")) {
                            content = event.getString("msg2");
                        }
                        // Events missing any of the three values are skipped without a stat
                        // record.
                        if ((eventId != -1) && (gameId > 0) && (beginTime != -1)) {
                            StatManager.getInstance().recordStatKey("noti_receive`gz_kc`" + eventId + "`");
                            long now = System.currentTimeMillis();
                            NetGameNotification notification = new NetGameNotification();
                            // Alarm type 1 is set for beginTime itself. The ContentValues repeat
                            // the title, content and time next to the notification object.
                            if (now < beginTime) {
                                notification.url = ("/game/detail.html?pagetype=game_detail&gameId=" + gameId);
                                notification.title = title;
                                notification.content = content;
                                notification.gameId = gameId;
                                notification.targetId = eventId;
                                notification.alarmType = 1;
                                notification.status = 0;
                                notification.getGiftTime = beginTime;
                                ContentValues values = new ContentValues();
                                values.put("title", title);
                                values.put("content", content);
                                values.put("get_gift_time", beginTime);
                                NotificationUtil.updateNotificationAndAlarm(context, values, notification);
                            }
                            // second reminder one hour before the event begins
                            long del = beginTime - 60L * 60L * 1000L;
                            // This block reuses the notification filled above, changing only
                            // alarmType and time. Since del lies before beginTime, reaching it
                            // means the first block has run. For example, a beginTime 30 minutes
                            // ahead gives only the type 1 alarm, while 2 hours ahead gives both.
                            if (now < del) {
                                notification.alarmType = 4;
                                notification.getGiftTime = del;
                                ContentValues values = new ContentValues();
                                values.put("title", title);
                                values.put("content", content);
                                values.put("get_gift_time", del);
                                NotificationUtil.updateNotificationAndAlarm(context, values, notification);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error("Interest#processGameEvents failed# exception: " + e);
        }
    }

    /**
     * Each entry with a positive gameId shows an install-package notification, with an id computed
     * from gameId, type 3 and 0. Its text becomes the game's summary, and the game joins the
     * apk-notified set. Later sync payloads then report hasPkg 1 for it.
     */
    private void processApkEvents(JSONObject jsonList) {
        try {
            JSONArray apkList = jsonList.getJSONArray("apkList");
            if (apkList != null) {
                int count = apkList.length();
                for (int i = 0; i < count; i++) {
                    JSONObject apkObject = apkList.getJSONObject(i);
                    if (apkObject != null) {
                        int gameId = -1;
                        if (apkObject.has("gameId")) {
                            gameId = apkObject.getInt("gameId");
                        }
                        String title = "";
                        if (apkObject.has("msg1")) {
                            title = apkObject.getString("msg1");
                        }
                        String content = "";
                        if (apkObject.has("msg2")) {
                            content = apkObject.getString("msg2");
                        }
                        // Entries without a positive gameId are skipped; a missing msg1 or msg2
                        // falls back to an empty string.
                        if (gameId > 0) {
                            StatManager.getInstance().recordStatKey(
                                    "noti_receive`gz_azb`" + gameId + "`");

                            int computed = NotificationUtil.computeNotificationId(gameId, 3, 0);
                            NotificationUtil.createAndShowNotification(
                                    "/game/detail.html?pagetype=game_detail&gameId=" + gameId,
                                    title, content, computed, computed, 3, -1, gameId, "");
                            updateSummary(gameId, content);
                            notifiedApkPackages.add(String.valueOf(gameId));
                            // The whole set is rewritten after each addition, so the preference
                            // stays current even if a later entry throws.
                            saveApkNotifiedList();
                            StatManager.getInstance().recordStatKey(
                                    "noti_display`gz_azb`" + gameId + "`");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error("Interest#process Apk Events failed# exception:" + e);
        }
    }

    /**
     * Writes every id followed by a comma, for example "12,34,". The set has no defined order, and
     * the constructor's split does not depend on one.
     */
    private void saveApkNotifiedList() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.notifiedApkPackages.iterator();
        while (iterator.hasNext()) {
            String gameId = (String) iterator.next();
            builder.append(gameId + ",");
        }
        String strList = builder.toString();
        Logger.debug("Interest#syncApkNotifyListToPref: " + strList, new Object[0]);
        SettingsManager.getInstance().getPreferences().putString("pre_key_apk_notified_list", strList);
    }

    /**
     * Only the summary column is changed; which rows match is left to the DAO's
     * updateInterestedGame for this gameId.
     */
    public final void updateSummary(int gameId, String summary) {
        InterestedGameDao store = getInterestedGameStore();
        ContentValues values = new ContentValues();
        values.put("summary", summary);
        store.updateInterestedGame(values, gameId);
    }

    /**
     * A game with ucId 0 gets the current session's ucId before sending, because the callback
     * stores and looks up the local row by ucId and gameId.
     */
    public final void followGame(InterestedGame game, FollowGameResultListener callback) {
        if (game.ucId == 0) {
            AccountState.getInstance().getAccountInfo();
            game.ucId = UserSession.getUcid();
        }
        Request request = ApiRequestFactory.createFollowGameRequest(game.gameId + "");
        GameRequestManager.getInstance()
                .sendRequest(request, new FollowGameRequestCallback(this, game, callback));
    }

    /**
     * Inserts the games locally without a server request. Returns their count, or -1 for a null or
     * empty list or a failed insert. When the flag is set, the broadcast goes out for any
     * non-empty list, whether or not the insert succeeded, and uses each game's own isFollow
     * value.
     */
    public final int followGames(ArrayList<InterestedGame> games, boolean notifyFollowChange) {
        int i = -1;
        if ((games != null) && (games.size() != 0)) {
            InterestedGameDao interestedGameDao = getInterestedGameStore();
            if (interestedGameDao.insertInterestedGames(games)) {
                i = games.size();
            }
            if (notifyFollowChange) {
                String followStates = toFollowStateArray(games).toString();
                Bundle bundle = new Bundle();
                bundle.putString("follow_game_array", followStates);
                FrameworkFacade.getInstance().getEnvironment()
                        .sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
            }
        }
        return i;
    }

    /**
     * Deletes the local follow row and cancels alarms. Alarm type 6 is
     * cancelled when logged in, 1 otherwise. Returns true if a row was deleted.
     */
    static boolean markGameUnfollowed(Context context, int gameId, String packageName,
                                            boolean sendNotification) {
        // The delete uses the current session's ucId and the gameId, both as strings. The result
        // is true only when the DAO reports at least one deleted row.
        AccountState.getInstance().getAccountInfo();
        int ucId = UserSession.getUcid();
        int deleted = getInstance().getInterestedGameStore()
                .deleteInterestedGame(String.valueOf(ucId),
                        String.valueOf(gameId));
        AccountState.getInstance().getAccountInfo();
        NotificationUtil
                .cancelAlarms(context, gameId,
                        UserSession.isSessionValid() ? 6 : 1);
        if (sendNotification) {
            String jsonArray = buildFollowStateArray(gameId, packageName, false).toString();
            Bundle bundle = new Bundle();
            bundle.putString("follow_game_array", jsonArray);
            FrameworkFacade.getInstance().getEnvironment()
                    .sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
        }
        return deleted > 0;
    }

    /**
     * Same as markGameUnfollowed with the broadcast switched on.
     */
    public static void markGameUnfollowedAndNotify(Context context, int gameId, String packageName) {
        markGameUnfollowed(context, gameId, packageName, true);
    }

    /**
     * Only the server request is sent here. UnfollowGameRequestCallback deletes the local row and
     * sends the broadcast once the reply reports success.
     */
    public final void unfollowGame(Context context, int gameId,
                                   FollowGameResultListener callback) {
        String gameIds = String.valueOf(gameId);
        Request request = new Request(7001);
        request.setRequestPath("/api/user.follow.unFollowGame");
        request.put("gameIds", gameIds);
        GameRequestManager
                .getInstance().sendRequest(
                        request,
                        new UnfollowGameRequestCallback(this, callback,
                                context));
    }

    /**
     * Only the sync request type 3501 is handled; other types are ignored.
     */
    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 3501:
                handleSyncResponse(bundle);
                return;
        }
    }

    /**
     * Errors on the sync request also go to handleSyncResponse with the error bundle, which does
     * nothing unless that bundle holds non-empty "data".
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int statusCode,
                                     String message) {
        switch (request.getRequestType()) {
            case 3501:
                handleSyncResponse(bundle);
        }
    }

    /**
     * Keeps the list order and each game's isFollow flag; an empty list gives an empty array.
     */
    private static JSONArray toFollowStateArray(ArrayList<InterestedGame> games) {
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = games.iterator();
        while (iterator.hasNext()) {
            InterestedGame game = (InterestedGame) iterator.next();
            jsonArray
                    .put(buildFollowStateJson(game.gameId, game.packageName, game.isFollow));
        }
        return jsonArray;
    }

    public static JSONArray buildFollowStateArray(int gameId, String packageName,
                                                  boolean isFollow) {
        return new JSONArray().put(buildFollowStateJson(gameId, packageName, isFollow));
    }

    /**
     * Builds the same single-element array as buildFollowStateArray with an extra "code" field. If
     * adding the code fails, the object is kept without it.
     */
    public static JSONArray buildFollowStateArrayWithCode(int gameId, String packageName,
                                                          boolean isFollow, int code) {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = buildFollowStateJson(gameId, packageName, isFollow);
        try {
            json.put("code", code);
        } catch (JSONException e) {
            Logger.debugException(e);
        }
        jsonArray.put(json);
        return jsonArray;
    }

    /**
     * Writes the gameId, pkgName and isFollow keys that parseInterestedGames reads back. With
     * org.json a null packageName leaves pkgName out. On a JSONException, the object is returned
     * with whatever keys were already set.
     */
    private static JSONObject buildFollowStateJson(int gameId, String packageName,
                                                   boolean isFollow) {
        JSONObject json = new JSONObject();
        try {
            json.put("gameId", gameId);
            json.put("pkgName", packageName);
            json.put("isFollow", isFollow);
        } catch (JSONException e) {
            Logger.warnException(e);
        }
        return json;
    }

    /**
     * Turns follow messages into notifications for the current user with alarm type 6. A message
     * whose parsed display time is 0 or less is shown at once, and one with a past time is
     * dropped. One with a future time is collected and, after the loop, reported and saved through
     * BookingConverter together with the type 6 notifications already stored for this user.
     */
    public final void saveFollowMessages(ArrayList<FollowMessage> followMessages) {
        ArrayList pendingNotifications = new ArrayList();
        if (followMessages != null) {
            int size = followMessages.size();
            for (int i = 0; i < size; i++) {
                FollowMessage followMessage = followMessages.get(i);
                NotificationInfo info = new NotificationInfo();
                info.requestCode = NotificationUtil.computeNotificationId(
                        info.gameId, info.alarmType, info.hashCode());
                info.gameId = followMessage.gameId;
                info.title = followMessage.title;
                info.content = followMessage.summary;
                info.url = followMessage.targetLocation;
                String date = followMessage.displayTime;
                info.timestamp = ToastUtil.parseTime(date);
                AccountState.getInstance().getAccountInfo();
                info.ucId = UserSession.getUcid();
                info.alarmType = 6;
                info.status = 0;
                info.typeId = String.valueOf(followMessage.typeId);
                Logger.debug(
                        "InterestedGameManager# date = " + date + " , get_gift_time = " + info.timestamp
                                + " , current = " + System.currentTimeMillis(), new Object[0]);
                if (info.timestamp > 0L) {
                    if (info.timestamp < System.currentTimeMillis()) {
                        continue;
                    }
                    NetGameNotification notification = new NetGameNotification();
                    notification.gameId = info.gameId;
                    notification.title = info.title;
                    notification.content = info.content;
                    notification.url = info.url;
                    notification.getGiftTime = info.timestamp;
                    notification.ucId = info.ucId;
                    notification.alarmType = info.alarmType;
                    notification.status = info.status;
                    notification.typeId = info.typeId;
                    notification.targetId = info.targetId;
                    pendingNotifications.add(notification);
                } else {
                    NotificationUtil.showNotification(info);
                }
            }
            // The stored type 6 notifications are queried only when at least one future message
            // was collected.
            if (pendingNotifications.size() > 0) {
                AccountState.getInstance().getAccountInfo();
                int ucId = UserSession.getUcid();
                // The notification DAO is fetched on first need and cached, like the
                // interested-game DAO.
                if (this.followMessageStore == null) {
                    this.followMessageStore = SingletonRegistry.getInstance(NotificationDao.class);
                }
                NotificationDao notificationStore = this.followMessageStore;
                List storedNotifications = notificationStore.queryByUcIdAndAlarmType(ucId, 6);
                BookingConverter.getInstance();
                BookingConverter.reportReceived(pendingNotifications, storedNotifications, null);
                BookingConverter.getInstance();
                BookingConverter.saveNotifications(getContext(), pendingNotifications, notificationStore, 6);
            }
        }
    }

    /**
     * Marks each game that getInterestedGamesExcludingUcId returns for the given ucId as
     * unfollowed, in memory only. It cancels each game's type 1 alarms and broadcasts those games
     * as unfollowed; no local row is deleted here. With no such games, the broadcast still goes
     * out with an empty array.
     */
    public final void cancelFollowByIds(String ucId) {
        ArrayList otherGames = getInterestedGameStore().getInterestedGamesExcludingUcId(ucId);
        Iterator iterator = otherGames.iterator();
        while (iterator.hasNext()) {
            InterestedGame interestedGame = (InterestedGame) iterator.next();
            interestedGame.isFollow = false;
            Logger.debug("%s game: %s cancel follow status",
                    new Object[]{"Follow#", Integer.valueOf(interestedGame.gameId)});
            NotificationUtil.cancelAlarms(BrivoViaClientApplication.getInstance(), interestedGame.gameId, 1);
        }

        String jsonArray = toFollowStateArray(otherGames).toString();
        Bundle bundle = new Bundle();
        bundle.putString("follow_game_array", jsonArray);
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
    }

    /**
     * Broadcasts the given games with their own isFollow values, without touching the local table.
     */
    public static void notifyFollowStateChanged(ArrayList<InterestedGame> games) {
        String jsonArray = toFollowStateArray(games).toString();
        Bundle bundle = new Bundle();
        bundle.putString("follow_game_array", jsonArray);
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
    }

    /**
     * Reverses the broadcast payload; missing keys fall back to 0, an empty string and false. A
     * JSONException stops the loop and returns the games parsed so far.
     */
    public static ArrayList<InterestedGame> parseInterestedGames(JSONArray jsonArray) {
        ArrayList games = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                InterestedGame interestedGame = new InterestedGame();
                interestedGame.gameId = ((JSONObject) jsonArray.get(i)).optInt("gameId");
                interestedGame.packageName = ((JSONObject) jsonArray.get(i)).optString("pkgName");
                interestedGame.isFollow = ((JSONObject) jsonArray.get(i)).optBoolean("isFollow");
                games.add(interestedGame);
            }
        } catch (JSONException e) {
            Logger.debugException(e);
        }
        return games;
    }

    /**
     * The application instance is fetched on first use and cached.
     */
    private Context getContext() {
        if (this.context == null) {
            this.context = BrivoViaClientApplication.getInstance();
        }
        return this.context;
    }
}
