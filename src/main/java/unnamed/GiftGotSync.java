/*
 * Turns the server's list of received gifts (request type 5201) into a JSON array for a web page's
 * JS callback, on both success and error. The caller must set callbackParams before the response
 * is handled, since its callbackId addresses the reply. handleResult answers one special code
 * directly. Otherwise it parses the server gifts and sorts them newest first with
 * GiftGotComparator, appends local gifts from GiftDatabase that the server did not return, filters
 * them by game, expiry flag and validity end, and sends the list through
 * BrivoViaClientJSBridge.callbackJS.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.gift.MyGiftInfo;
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
 * 礼包领取同步
 */
public final class GiftGotSync implements RequestManager.RequestListener {
    /**
     * 返回JS的webView
     */
    private WebViewEx webView;
    /**
     * 回调JS方法相关的参数
     */
    public JSONObject callbackParams;

    public GiftGotSync(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 5201:
                handleResult(resultData);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int statusCode, int networkCode, String errString) {
        switch (request.getRequestType()) {
            case 5201:
                handleResult(resultData);
                break;
            default:
                break;
        }
    }

    private void handleResult(Bundle resultData) {
        String callbackId = null;
        try {
            // A missing callbackId is only logged, and the callback is still made with a null id.
            callbackId = callbackParams.getString("callbackId");
        } catch (JSONException e) {
            Logger.warn(e);
        }

        // 返回码为 5000014 时直接回调 code 和 msg
        if (null != resultData) {
            try {
                JSONObject result = new JSONObject();
                // Bundle.getInt yields 0 when code is absent, so such a bundle goes on to normal
                // parsing.
                int code = resultData.getInt("code");
                if (5000014 == code) {
                    result.put("code", code);
                    result.put("msg", resultData.getString("msg"));
                    // For code 5000014 the page gets success true with the server's code and msg,
                    // and no gift list is built.
                    BrivoViaClientJSBridge.callbackJS(webView, callbackId, true, "", result);
                    return;
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        JSONObject resultJson = new JSONObject();
        JSONArray jsonData = null;
        boolean syncSuccess;
        String msg = "";
        try {
            // Device time is only the fallback; a bundle with data replaces it with its
            // serverTime, which then judges whether a gift's validity has ended.
            long serverTime = System.currentTimeMillis();
            List<MyGiftInfo> serverList = new ArrayList<MyGiftInfo>();
            if (null != resultData && !TextUtils.isEmpty(resultData.getString("data"))) {//服务器返回的数据不为空
                JSONArray gifts = new JSONArray(resultData.getString("data"));
                serverTime = resultData.getLong("serverTime");
                for (int i = 0; i < gifts.length(); i++) {
                    //取出一个礼包，解析出来
                    JSONObject jsonObj = gifts.getJSONObject(i);
                    MyGiftInfo data = GiftInfoParser.parseGiftInfo(jsonObj, true);
                    if (null != data) {
                        serverList.add(data);
                        // resultJson only collects the server's gift ids as keys for the duplicate
                        // check on the local list.
                        resultJson.put("" + data.giftId, "");

                    }
                }
                // 按照领取时间进行排序
                if (serverList.size() > 0) {
                    // Newest timestamp first; ties keep their order because Collections.sort is
                    // stable.
                    Collections.sort(serverList, new GiftGotComparator(this));
                }
            }
            // 获取本地的礼包，去掉与服务器重复的
            List<MyGiftInfo> list = SingletonRegistry.getInstance(GiftDatabase.class).getAllGifts();
            for (int i = 0; i < list.size(); i++) {
                if (resultJson.has("" + list.get(i).giftId)) {
                    // Stepping i back after a removal keeps the element that slides into slot i
                    // from being skipped.
                    list.remove(i);
                    i--;
                }
            }
            // Local-only gifts follow the sorted server gifts, in the order GiftDatabase returned
            // them.
            serverList.addAll(list);
            // 获取gameId和PKG对应关系
            List<InstalledGameInfo> installGameList = InstalledGamesCache.getInstance().getInstalledGames();
            Map<Integer, String> gameMap = new HashMap<>();
            for (InstalledGameInfo game : installGameList) {
                gameMap.put(game.gameId, game.packageName);
            }
            jsonData = new JSONArray();
            for (MyGiftInfo giftInfo : serverList) {
                // Entries with gameId -1, or with expired other than 1, are left out.
                if (-1 != giftInfo.gameId && giftInfo.expired == 1) {
                    // pickupType 为 1 且已过有效期的礼包不显示
                    if (giftInfo.pickupType != 1 || giftInfo.validTimeEnd >= serverTime) {
                        JSONObject temp = new JSONObject();
                        temp.put("gameId", giftInfo.gameId);
                        temp.put("giftId", String.valueOf(giftInfo.giftId));
                        // The installed game's package name wins over the stored one whenever it
                        // is non-empty.
                        String pkgName = gameMap.get(giftInfo.gameId);
                        if (!TextUtils.isEmpty(pkgName)) {
                            temp.put("packageName", pkgName);
                        } else {
                            temp.put("packageName", giftInfo.packageName);
                        }
                        temp.put("validTimeBegin", giftInfo.validTimeBegin);
                        temp.put("validTimeEnd", giftInfo.validTimeEnd);
                        temp.put("title", giftInfo.title);
                        temp.put("summary", giftInfo.summary);
                        temp.put("expired", giftInfo.expired);
                        temp.put("platformId", giftInfo.platformId);
                        // A null giftCode becomes an empty object; a giftCode that fails to parse
                        // throws to the outer catch and fails the whole sync.
                        temp.put("giftCode", giftInfo.giftCode == null ? new JSONObject() : new JSONObject(giftInfo.giftCode));
                        try {
                            // Unlike giftCode, a bad roleInfo is only logged, and the gift is
                            // still added without it.
                            if (!TextUtils.isEmpty(giftInfo.roleInfo)) {
                                JSONObject roleJson = new JSONObject(giftInfo.roleInfo);
                                if (roleJson.length() != 0) {
                                    temp.put("roleInfo", roleJson);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                        temp.put("pickupType", giftInfo.pickupType);
                        temp.put("isTransfer", giftInfo.isTransfer);
                        temp.put("codePairs", giftInfo.codePairs);
                        temp.put("iconUrl", giftInfo.iconUrl);
                        temp.put("ucId", giftInfo.ucId);
                        temp.put("timestamp", giftInfo.timestamp);
                        temp.put("type", giftInfo.type);
                        temp.put("fromType", giftInfo.fromType);
                        temp.put("exchangeValid", giftInfo.exchangeValid);
                        temp.put("needSubmitParameter", giftInfo.needSubmitParameter);
                        jsonData.put(temp);
                    }
                }
            }
            syncSuccess = true;
        } catch (Exception e) {
            // On failure jsonData is null or holds the gifts added before the exception, and msg
            // carries the exception message.
            syncSuccess = false;
            msg = e.getMessage();
            Logger.error(e);
        }
        // The page is answered here on every path except the 5000014 early return, whether or not
        // the sync succeeded.
        BrivoViaClientJSBridge.callbackJS(webView, callbackId, syncSuccess, msg, jsonData);
        Logger.log("%s SyncGiftGotRequest callbackJS: %s ", "Gift#", jsonData);
    }
}
