/*
 * Fetches the booked gift list from the server (request type 5301) and answers a web page's JS
 * call with a merged list. sync stores the JSON params and a sync type, then sends the request
 * with this object as listener; both the success and the error callback go through handleResult.
 * handleResult parses the server entries, sorts them newest first and saves them. Unless the sync
 * type is 1, it then appends local booked gifts the server did not return, filters the list and
 * sends it to the page through BrivoViaClientJSBridge.callbackJS under the params' callbackId.
 * Params and sync type are instance fields, so the object holds the state of only the latest sync
 * call.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包预定同步
 */
public final class GiftBookSync implements RequestManager.RequestListener {
    /**
     * 同步类型的参数名
     */
    public static String SYNC_TYPE_KEY = "syncType";
    /**
     * 回调JS的webView
     */
    private WebViewEx webView;
    /**
     * 请求参数
     */
    private JSONObject requestJson;
    /**
     * 同步类型
     */
    private int syncType;

    public GiftBookSync(WebViewEx webView) {
        this.webView = webView;
    }

    /**
     * 同步预定
     *
     * @param params JSON参数
     */
    public final void sync(JSONObject params) {
        this.requestJson = params;
        // A missing params object or a missing syncType key gives type 0; ToastUtil.getInt is also
        // given 0 as its fallback.
        this.syncType = requestJson != null && requestJson.has(SYNC_TYPE_KEY)
                ? ToastUtil.getInt(requestJson, SYNC_TYPE_KEY, 0) : 0;
        GameRequestManager gameRequestManager = GameRequestManager.getInstance();
        Request request = new Request(5301);
        request.setRequestPath("/api/op.ka.basic.listBooked");
        request.put(SYNC_TYPE_KEY, syncType);
        // Memory and data caches are both disabled for this request, so a cached list is not
        // reused.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        gameRequestManager.sendRequest(request, this);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 5301:
                // Only on success does type 1 set the imeiSyncBookedListMsg preference to true;
                // onRequestError skips this step.
                if (syncType == 1) {
                    SettingsManager.getInstance().getPreferences().putBoolean(AppPreferenceKeys.imeiSyncBookedListMsg, true);
                }
                handleResult(resultData);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int statusCode, int networkCode, String errString) {
        switch (request.getRequestType()) {
            case 5301:
                // On error the bundle is still passed on, so the page can still be answered with
                // the local booked gifts.
                handleResult(resultData);
                break;
            default:
                break;
        }
    }

    private void handleResult(Bundle resultData) {
        boolean syncSuccess;
        String msg;
        JSONObject resultJson = new JSONObject();
        JSONArray jsonData = null;
        try {
            List<SubscribeInfo> serverList = new ArrayList<SubscribeInfo>();
            // 服务器返回的数据不为空
            if (resultData != null && !TextUtils.isEmpty(resultData.getString("giftDetail"))) {
                JSONArray data = new JSONArray(resultData.getString("giftDetail"));
                for (int i = 0; i < data.length(); i++) {
                    SubscribeInfo giftInfo = GiftInfoParser.parseSubscribeInfo(data.getJSONObject(i));
                    if (giftInfo != null) {
                        serverList.add(giftInfo);
                        // resultJson serves only as a set of the server's gift ids, with empty
                        // values, for the duplicate check below.
                        resultJson.put("" + giftInfo.giftId, "");
                    }
                }
                // 按照预定时间进行排序
                if (serverList.size() > 0) {
                    // Descending timestamp puts the newest booking first; equal timestamps keep
                    // their relative order because Collections.sort is stable.
                    Collections.sort(serverList, new GiftBookComparator(this));
                }
                // 保存服务器返回的预定礼包
                BookingConverter.getInstance().saveBookGifts(serverList);
            }
            // With sync type 1 the method stops after saving, and the page gets no callback.
            if (syncType == 1) {
                return;
            }
            // 获取本地的预订礼包，去掉与服务器重复的
            List<SubscribeInfo> bookList = (SingletonRegistry.getInstance(BookedGiftDao.class)).getAll();
            for (int i = 0; i < bookList.size(); i++) {
                if (resultJson.has("" + bookList.get(i).giftId)) {
                    // The index is stepped back after a removal so that the element shifted into
                    // slot i is also checked.
                    bookList.remove(i);
                    i--;
                }
            }
            // Local-only entries are appended after the sorted server entries and are not sorted
            // themselves.
            serverList.addAll(bookList);
            // 获取gameId和PKG对应关系
            List<InstalledGameInfo> installGameList = InstalledGamesCache.getInstance().getInstalledGames();
            Map<Integer, String> gameMap = new HashMap<>();
            for (InstalledGameInfo game : installGameList) {
                // If two installed games share a gameId, the later one in the list wins.
                gameMap.put(game.gameId, game.packageName);
            }
            jsonData = new JSONArray();
            for (SubscribeInfo bookGiftInfo : serverList) {
                // Only entries whose gameId is not -1 and whose expired value equals 1 reach the
                // page.
                if (-1 != bookGiftInfo.gameId && bookGiftInfo.expired == 1) {
                    JSONObject temp = new JSONObject();
                    temp.put("gameId", bookGiftInfo.gameId);
                    temp.put("giftId", String.valueOf(bookGiftInfo.giftId));
                    // The installed package name is preferred; the stored packageName is the
                    // fallback when the game isn't installed or its name is empty.
                    String pkgName = gameMap.get(bookGiftInfo.gameId);
                    if (!TextUtils.isEmpty(pkgName)) {
                        temp.put("packageName", pkgName);
                    } else {
                        temp.put("packageName", bookGiftInfo.packageName);
                    }
                    temp.put("platformId", bookGiftInfo.type);
                    temp.put("title", bookGiftInfo.detail);
                    temp.put("summary", bookGiftInfo.summary);
                    temp.put("expired", bookGiftInfo.expired);
                    temp.put("iconUrl", bookGiftInfo.iconUrl);
                    temp.put("ucId", bookGiftInfo.ucId);
                    temp.put("timestamp", bookGiftInfo.timestamp);
                    temp.put("status", bookGiftInfo.status);
                    try {
                        // A bad extra string only drops roleInfo for this entry, and the entry is
                        // still added; an empty JSON object is not added either.
                        if (!TextUtils.isEmpty(bookGiftInfo.extra)) {
                            JSONObject roleJson = new JSONObject(bookGiftInfo.extra);
                            if (roleJson.length() != 0) {
                                temp.put("roleInfo", roleJson);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    jsonData.put(temp);
                }
            }
            syncSuccess = true;
            msg = "";
        } catch (Exception e) {
            // Any other exception marks the sync failed with its message; jsonData stays null if
            // it happens before the array is made, or else holds the entries added so far.
            syncSuccess = false;
            msg = e.getMessage();
            Logger.error(e);
        }
        // Without a webView nothing is reported back, though the server list has already been
        // saved.
        if (webView != null) {
            try {
                String callbackId = requestJson.getString("callbackId");
                Logger.log("%s SyncGiftBookRequest callbackJS: %s", "Gift#", jsonData);
                BrivoViaClientJSBridge.callbackJS(webView, callbackId, syncSuccess, msg, jsonData);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }
}
