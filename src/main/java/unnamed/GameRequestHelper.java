/*
 * Static entry points that start game-related network requests, each paired with one of the
 * callback classes that receives its reply. Follow-list, follow-data, user-info, combined
 * user-center and float-window requests all go through GameRequestManager, while JS gift requests
 * are passed to GiftBookSync. None of these methods waits for a reply; results arrive later on the
 * callbacks.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 游戏模块的请求使用帮助类
 *
 */
public final class GameRequestHelper {

    public static void handleJsRequest(WebView webView,
                                       final JSONObject params) {
        // The WebView is cast to WebViewEx, so callers must pass that subtype.
        new GiftBookSync((WebViewEx) webView).sync(params);
    }

    /**
     * When there are no followed ids, a logged-in user gets the result sent straight from the
     * callback without a request. A logged-out user with no ids gets nothing.
     */
    public static void syncGameList(boolean ut, boolean notify, boolean followChanged) {
        FollowGameCallback followGameCallback = new FollowGameCallback(ut, notify, followChanged);
        String ids = FollowGameCallback.getFollowedGameIds();
        if (!TextUtils.isEmpty(ids)) {
            Request request = ApiRequestFactory.createFollowGameRequest(ids);
            GameRequestManager.getInstance().execute(request, followGameCallback);
        } else {
            int uid = AccountState.getInstance().getAccountInfo().getUcid();
            if (uid != 0) {
                followGameCallback.sendFollowResult();
            }
        }
    }

    /**
     * 同步游戏游戏列表数据
     *
     * @param syncAll         是否需要全量更新
     * @param throttleRecentCheck 是否限制最近只执行一次
     */
    public static void syncFollowData(boolean syncAll, boolean throttleRecentCheck) {
        FollowSyncChecker checker = new FollowSyncChecker(syncAll, throttleRecentCheck);

        // Reads the same per-account key the checker uses; -1 means no full sync has completed
        // yet.
        long lastSyncTime = SettingsManager.getInstance().getPreferences().getLong(checker.syncTimeKey, -1L);
        // The first sync runs even when the app is in the background; later ones run only while it
        // is in the foreground.
        boolean shouldSync = lastSyncTime == -1L || ToastAndAssetUtil.isAppForeground();

        if (shouldSync) {
            checker.startFollowCheck();
        } else {
            Logger.debug("%s# foreground not alive || first sync not complete", "Follow");
        }
    }

    public static void fetchUserInfo() {
        GetUserInfoCallback callback = new GetUserInfoCallback();

        Logger.debug("Account# GetUserInfoRequest start to get user info from server");
        GameRequestManager.getInstance().execute(ApiRequestFactory.createCombineInfoRequest(), callback);
    }

    /**
     * 获取个人空间部分信息
     */
    public static void syncUserInfoCombined(boolean contains, String onlyNeed) {
        // When contains is true, an empty onlyNeed leaves nothing to ask for, so no request is
        // sent. When contains is false, onlyNeed may be empty.
        if (contains) {
            if (TextUtils.isEmpty(onlyNeed)) {
                return;
            }
        }

        UserCenterInfoCallback ret = new UserCenterInfoCallback();
        Request request = new Request(10014);
        request.setRequestPath("/combine");
        CombineRequestInfo requestInfo = CombineRequestBuilder.build(contains, onlyNeed);
        // The sub-requests of the combined call are set to run in serial mode.
        requestInfo.combineMode = "serial";
        request.put("server_request_info", requestInfo);
        request.put("is_contains_user_info", true);
        GameRequestManager.getInstance().execute(request, ret);
    }

    /**
     * 检测游戏悬浮窗配置
     */
    public static void checkFloatWindowConfig(ArrayList<GameInfo> gameInfos) {
        try {
            FloatConfigCallback callback = new FloatConfigCallback();
            BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
            Logger.debug("CheckGamesFloatConfigRequest# start to execute");
            // The request is sent only when AppUtils says the float prompt should be shown;
            // otherwise the method just logs.
            if (AppUtils.shouldShowFloatPrompt(context)) {
                Logger.debug("CheckGamesFloatConfigRequest# need to check game");
                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request request = new Request(10021);
                request.setRequestPath("/api/layout.floatWindow.list");
                request.put("game_info", gameInfos);
                requestManager.execute(request, callback);
            } else {
                Logger.debug("CheckGamesFloatConfigRequest# not need to check game");
            }
        } catch (Exception e) {
            // Any failure while building or sending the request is logged and swallowed.
            Logger.error(e);
        }
    }

}
