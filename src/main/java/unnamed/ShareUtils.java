/*
 * Static helpers for sharing, plus a few stores kept in preferences. share() is the entry point.
 * When flex params are initialised, it filters the comma-separated "platform" list against known
 * channels and either starts one channel's handler directly or shows a ShareDialog; otherwise it
 * falls back to a plain text share. parseShareParameter turns a JSON payload into a
 * ShareParameter, and getAppId and getAppSecret read per-platform overrides from the flex params.
 * The game-info, message-count and flag helpers each read a JSON string or boolean from the
 * settings preferences, change it and write the whole value back.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.share.core.ShareParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareUtils {
    @TargetApi(12) public static int getBitmapByteCount(Bitmap bitmap) {
        // Below API 12 the size is row bytes times height. For a 100-pixel-wide ARGB_8888 bitmap
        // with 400 row bytes and 50 rows, that gives 20000.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getRowBytes() * bitmap.getHeight() : bitmap.getByteCount();
    }

    public static String saveBitmapForShare(Bitmap bitmap) {
        File imagesDir = AppUtils.getImagesDir(BrivoViaClientApplication.getInstance());
        // The path is imagesDir/share/share<millis>.png, for example ".../share/share1000.png" at
        // millis 1000. Two calls in the same millisecond get the same path. The directory is
        // created before the bitmap is saved into it.
        String imagePath = String.format("%1$s/share/share%2$s.png", new Object[]{imagesDir.getAbsolutePath(), String.valueOf(System.currentTimeMillis())});
        File shareDir = new File(imagesDir.getAbsolutePath() + "/share");
        shareDir.mkdirs();
        BitmapUtils.saveBitmapAsPng(bitmap, imagePath);
        return imagePath;
    }

    public static String getWifiIpAddress(Context context) {
        int ipAddress = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getIpAddress();
        return ((ipAddress & 255) + "." + ((ipAddress >> 8) & 255)) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
    }

    public static Location getLastKnownLocation(Context context) {
        Location lastKnownLocation = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService("location");
            Criteria criter = new Criteria();
            criter.setAccuracy(2);
            criter.setAltitudeRequired(false);
            criter.setBearingRequired(false);
            criter.setCostAllowed(true);
            criter.setPowerRequirement(3);
            criter.setSpeedRequired(false);
            // Uses the best enabled provider for these criteria. Any exception, such as a missing
            // location permission, is swallowed and the method returns null. It also returns null
            // when the provider has no cached fix.
            String currentProvider = lm.getBestProvider(criter, true);
            Log.d("Location", "currentProvider: " + currentProvider);
            lastKnownLocation = lm.getLastKnownLocation(currentProvider);
        } catch (Exception ex) {
        }
        return lastKnownLocation;
    }

    public static String readStreamToString(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        // readLine drops line terminators, so lines are joined with no separator: "a\nb" becomes
        // "ab". The caller's stream is closed here once reading ends.
        BufferedReader br = new BufferedReader(new InputStreamReader(stream), 1000);
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            sb.append(line);
        }
        stream.close();
        return sb.toString();
    }

    public static String generateRandomCode() {
        // Builds 11 characters, one for each i from 1 to 11, each from the clock plus i. A t%3 of
        // 1 gives 'A' plus t%26 and 2 gives 'a' plus t%26; for example, t=1000 has residue 1 and
        // 1000%26=12, giving 'M'. The digit branch yields 0 to 8, so every step adds exactly one
        // character. Calls in the same millisecond return the same code.
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < 12; i++) {
            long t = System.currentTimeMillis() + ((long) i);
            if (t % 3 == 0) {
                // the modulo yields an int, so its decimal value is appended
                sb.append((char) ((int) t) % 9);
            } else if (t % 3 == 1) {
                sb.append((char) ((int) ((t % 26) + 65)));
            } else {
                sb.append((char) ((int) ((t % 26) + 97)));
            }
        }
        return sb.toString();
    }

    public static String getAppSecret(String platform, String defaultSecret) {
        String tmp = defaultSecret;
        // A non-empty "appSecret" in the platform's flex-params object replaces the default.
        // Whichever value is chosen is then passed through PayloadCodec.decodeString with 2.
        Object areas = ShareParameter.getValueFromFlexParams(platform);
        if (areas != null && (areas instanceof JSONObject)) {
            String secret = ((JSONObject) areas).optString("appSecret");
            if (!TextUtils.isEmpty(secret)) {
                tmp = secret;
            }
        }
        return PayloadCodec.decodeString(tmp, 2);
    }

    public static String getAppId(String platform, String defaultAppId) {
        Object areas = ShareParameter.getValueFromFlexParams(platform);
        // The default is kept when the platform entry is missing, is not a JSONObject, or has an
        // empty "appId". Unlike getAppSecret, no decoding is applied.
        if (!(areas == null || !(areas instanceof JSONObject) || TextUtils.isEmpty(((JSONObject) areas).optString("appId")))) {
            defaultAppId = ((JSONObject) areas).optString("appId");
        }
        return defaultAppId;
    }

    public static JSONObject getGameIdInfo() {
        // The "{}" default makes a missing preference an empty object. Null comes back only for a
        // stored empty string or malformed JSON.
        String gameIdInfoString = SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}");
        if (!TextUtils.isEmpty(gameIdInfoString)) {
            try {
                return new JSONObject(gameIdInfoString);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static void removeGameInfo(int gameId) {
        String gameIdStr = String.valueOf(gameId);
        // Acts only when the id is a key in the stored game info. It then notifies two listeners
        // synchronously, drops the id from the clicked-games list, and rewrites the game info
        // without that id.
        if (getGameInfo().has(gameIdStr)) {
            Bundle bundle = new Bundle();
            bundle.putString("gameId", gameIdStr);
            FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_removed_strategies_clicked_list", bundle);
            FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_removed_gift_clicked_list", bundle);
            JSONObject clickListJo = ToastUtil.parseJsonObject(SettingsManager.getInstance().getPreferences().getString("pref_my_games_clicked_list", null));
            if (clickListJo != null) {
                clickListJo.remove(gameIdStr);
                SettingsManager.getInstance().getPreferences().putString("pref_my_games_clicked_list", clickListJo.toString());
            }
            JSONObject info = getGameInfo();
            info.remove(gameIdStr);
            saveGameInfo(info.toString());
        }
    }

    public static long getGameInfoUpdateTime() {
        // Returns 0 when no update time has been saved.
        return SettingsManager.getInstance().getPreferences().getLong("update_game_info_last_time", 0L);
    }

    public static JSONObject getGameInfo() {
        // A missing preference yields an empty object. Unparsable JSON is logged and yields null,
        // so callers can get null.
        String gameInfo = SettingsManager.getInstance().getPreferences().getString("pref_game_info", null);
        JSONObject jo = null;
        if (gameInfo != null) {
            try {
                jo = new JSONObject(gameInfo);
            } catch (Exception e) {
                Logger.warn("Pkg#getGameInfo JSONException:" + e);
            }
        } else {
            jo = new JSONObject();
        }
        return jo;
    }

    public static void saveGameInfo(String info) {
        SettingsManager.getInstance().getPreferences().putString("pref_game_info", info);
    }

    public static void share(Context context, ShareParameter parameter) {
        if (parameter != null) {
            if (parameter.getParams() != null) {
                Logger.debug("ShareParameter: %s", parameter.getParams().toString());
            }
            if (ShareParameter.isFlexParamsInitialized()) {
                String platforms = (String) parameter.get("platform");
                if (!TextUtils.isEmpty(platforms)) {
                    // Names are trimmed and matched against known channels. For example, "x, y"
                    // with only x known gives one match and starts x directly, two matches open a
                    // dialog limited to them, and no match falls through to the unrestricted
                    // dialog.
                    ArrayList<String> filterPlatforms = filterPlatforms(platforms.split(","));
                    int size = filterPlatforms != null ? filterPlatforms.size() : 0;
                    if (size == 1) {
                        createShareTask(context, parameter, filterPlatforms.get(0));
                        return;
                    } else if (size > 1) {
                        showShareDialog(context, parameter, filterPlatforms);
                        return;
                    }
                }
                // Reached both when "platform" is empty and when none of its names matched.
                showShareDialog(context, parameter, null);
            } else if (AppUtils.shareText(context, WeiboShare.buildShareText(parameter))) {
                GameRequestHelper.syncUserInfoCombined(true, "share");
            }
        }
    }

    public static ArrayList<String> parseStringList(JSONArray array) {
        // A null or empty array gives null rather than an empty list. Empty strings are skipped,
        // so ["a","","b"] becomes [a, b].
        int size = array != null ? array.length() : 0;
        if (size == 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String s = array.optString(i);
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

    public static BaseShareHandler createShareTask(Context context, ShareParameter parameter, String platform) {
        BaseShareHandler task = ShareChannelFactory.createChannel(context, parameter, platform, ShareOption.ShareMode.NORMAL);
        // ShareTaskListener re-enters share without a callback on request and marks the handler
        // dismissed on start and end.
        task.share(new ShareTaskListener(task));
        return task;
    }

    public static BaseShareHandler createShareTaskWithListener(Context context, ShareParameter parameter, String platform, ShareTracker shareTracker) {
        BaseShareHandler task = ShareChannelFactory.createChannel(context, parameter, platform, ShareOption.ShareMode.NORMAL);
        // The tracker is set before share is called, so it is in place from the start of the
        // share.
        task.shareTracker = shareTracker;
        task.share(new SilentShareTaskListener(task));
        return task;
    }

    private static void showShareDialog(Context context, ShareParameter parameter, ArrayList<String> platforms) {
        ShareDialog dlg = new ShareDialog(context, parameter);
        // A null list is passed through unchanged. Any exception from show is logged and no dialog
        // appears.
        dlg.platforms = platforms;
        try {
            dlg.show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static ArrayList<String> filterPlatforms(String[] platforms) {
        if (platforms == null) {
            return null;
        }
        JSONArray channels = (JSONArray) ShareParameter.getValueFromFlexParams("list");
        if (channels != null) {
            channels.length();
        }
        // The allowed names are the flex-params "list" entries plus every name in
        // ShareChannelFactory.channels. A name in both appears twice, which does not change the
        // matching.
        ArrayList<String> filters = parseStringList(channels);
        if (filters == null) {
            filters = new ArrayList<>();
        }
        for (String channel : ShareChannelFactory.channels) {
            filters.add(channel);
        }
        ArrayList<String> selectedPlatforms = new ArrayList<>();
        int length = platforms.length;
        // The result keeps the caller's order and the trimmed names. A platform given twice is
        // kept twice, so {" a","b","a"} with only a allowed gives [a, a]. An empty input array
        // gives an empty list, not null.
        for (int i = 0; i < length; i++) {
            String platform = platforms[i];
            if (!TextUtils.isEmpty(platform)) {
                String item = platform.trim();
                Iterator<String> it = filters.iterator();
                while (it.hasNext()) {
                    String filter = it.next();
                    if (!TextUtils.isEmpty(filter) && item.equals(filter)) {
                        selectedPlatforms.add(item);
                        break;
                    }
                }
            }
        }
        return selectedPlatforms;
    }

    public static void markShareGuideShown() {
        SettingsManager.getInstance().getPreferences().putBoolean(AppPreferenceKeys.hasShowTipViewForum, true);
    }

    public static boolean isShareGuideShown() {
        return SettingsManager.getInstance().getPreferences().getBoolean(AppPreferenceKeys.hasShowTipViewForum, false);
    }

    public static void saveMessageCount(int count) {
        // Counts for all users live in one JSON object keyed by the ucid as a decimal string, for
        // example {"123":5}. Only the current user's entry is replaced.
        JSONObject jo = loadMessageCountMap();
        AccountState.getInstance().getAccountInfo();
        ToastUtil.put(jo, "" + UserSession.getUcid(), count);
        SettingsManager.getInstance().getPreferences().putString(AppPreferenceKeys.forumMessageCount, jo.toString());
    }

    public static int getMessageCount() {
        JSONObject jo = loadMessageCountMap();
        AccountState.getInstance().getAccountInfo();
        // optInt returns 0 when the current user has no entry.
        return jo.optInt("" + UserSession.getUcid());
    }

    private static JSONObject loadMessageCountMap() {
        JSONObject mcInfo = null;
        try {
            // A missing preference defaults to "", which fails to parse. The error is logged and a
            // fresh empty object is returned, so the first save logs once.
            mcInfo = new JSONObject(SettingsManager.getInstance().getPreferences().getString(AppPreferenceKeys.forumMessageCount, ""));
        } catch (JSONException e) {
            Logger.error(e);
        }
        if (mcInfo == null) {
            return new JSONObject();
        }
        return mcInfo;
    }

    public static void clearMessageCount() {
        // Resets the current user's stored count, then posts a change notification carrying 0.
        saveMessageCount(0);
        Bundle bundle = new Bundle();
        bundle.putInt("forum_msg_count", 0);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("forum_message_count_changed", bundle));
    }

    public static void setPostSucceeded() {
        SettingsManager.getInstance().getPreferences().putBoolean(AppPreferenceKeys.hasShowTipViewForumJump, true);
    }

    public static boolean isPostSucceeded() {
        return SettingsManager.getInstance().getPreferences().getBoolean(AppPreferenceKeys.hasShowTipViewForumJump, false);
    }

    public static void sendShareResultBroadcast(Context context, int result, boolean showGame, int gameId) {
        // The broadcast carries the result code, the showGame flag and the game id under the shown
        // action.
        Intent intent = new Intent();
        intent.putExtra("shareResult", result);
        intent.putExtra("showGame", showGame);
        intent.putExtra("gameId", gameId);
        intent.setAction("cn.brivovia.gamemanager.share.result");
        context.sendBroadcast(intent);
    }

    public static ShareParameter parseShareParameter(JSONObject data) {
        // "shareInfo" is preferred and "shareText" is the fallback. Null is returned when neither
        // is a JSON object.
        JSONObject shareInfo = ToastUtil.getJsonObject(data, "shareInfo");
        if (shareInfo == null) {
            shareInfo = ToastUtil.getJsonObject(data, "shareText");
        }
        if (shareInfo == null) {
            return null;
        }
        String title = ToastUtil.getString(shareInfo, "title");
        String summary = ToastUtil.getString(shareInfo, "content");
        String url = ToastUtil.getString(shareInfo, "shareUrl");
        String imgThumb = ToastUtil.getString(shareInfo, "imgUrl");
        String iconUrl = ToastUtil.getString(shareInfo, "iconUrl");
        String adWord = ToastUtil.getString(shareInfo, "adWord");
        String adUrl = ToastUtil.getString(shareInfo, "adUrl");
        String platform = ToastUtil.getString(shareInfo, "platform");
        String from = ToastUtil.getString(shareInfo, "from");
        String tail = ToastUtil.getString(shareInfo, "tail");
        String tailUrl = ToastUtil.getString(shareInfo, "tailUrl");
        // ucid and gameId default to 0, and gameName defaults to an empty string.
        int ucid = ToastUtil.getInt(shareInfo, "ucid", 0);
        String nickname = ToastUtil.getString(shareInfo, "nickname");
        int gameId = ToastUtil.getInt(shareInfo, "gameId", 0);
        String gameName = ToastUtil.getString(shareInfo, "gameName", "");
        ShareParameter params = new ShareParameter();
        params.put("title", title);
        params.put("content", summary);
        params.put("shareUrl", url);
        params.put("imgUrl", imgThumb);
        params.put("iconUrl", iconUrl);
        params.put("adWord", adWord);
        params.put("adUrl", adUrl);
        params.put("platform", platform);
        params.put("from", from);
        params.put("tail", tail);
        params.put("tailUrl", tailUrl);
        params.put("ucid", ucid);
        params.put("nickname", nickname);
        params.put("gameId", gameId);
        params.put("gameName", gameName);
        // "statInfo" may be an object or an array, and for an array only its first element is
        // used. Missing fields become empty strings.
        Object statInfo = ToastUtil.opt(data, "statInfo");
        if (statInfo != null) {
            JSONObject statInfoObj = null;
            if (statInfo instanceof JSONObject) {
                statInfoObj = (JSONObject) statInfo;
            } else if (statInfo instanceof JSONArray) {
                statInfoObj = ((JSONArray) statInfo).optJSONObject(0);
            }
            if (statInfoObj != null) {
                StatInfo info = new StatInfo();
                info.action = statInfoObj.optString("action");
                info.a1 = statInfoObj.optString("a1");
                info.a2 = statInfoObj.optString("a2");
                info.a3 = statInfoObj.optString("a3");
                if (info.action == null) {
                    info.action = "";
                }
                if (info.a1 == null) {
                    info.a1 = "";
                }
                if (info.a2 == null) {
                    info.a2 = "";
                }
                if (info.a3 == null) {
                    info.a3 = "";
                }
                params.setStatInfo(info);
            }
            // The disabled flag is read only when "statInfo" is present, so without it the
            // parameter keeps its default.
            params.setDisabled(ToastUtil.getBoolean(data, "disabled"));
        }
        return params;
    }
}
