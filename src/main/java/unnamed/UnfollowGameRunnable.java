/*
 * Handles a JS request to unfollow a game. With a valid session it asks InterestedGameManager to
 * unfollow and reports through UnfollowCallback. Without one it marks the game unfollowed locally,
 * shows a toast and reports success to the page at once; either way the unbook stat event is
 * reported.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnfollowGameRunnable implements Runnable {
    final JSONObject params;
    final WebView webView;

    public UnfollowGameRunnable(JSONObject json, WebView webView) {
        this.params = json;
        this.webView = webView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // If parsing stops before the game id is read, gameId stays -1 and nothing more is done.
        int gameId = -1;
        String packageName = "";
        if (this.params != null) {
            String callbackId = "";
            Object jsonExtra = null;
            try {
                if (this.params.has("callbackId")) {
                    callbackId = this.params.getString("callbackId");
                }
                jsonExtra = this.params.opt("statInfo");
                gameId = Game.getGameId(this.params);
                // If only the package name fails, the run goes on with an empty package name.
                packageName = Game.getPkgName(this.params);
            } catch (JSONException e) {
                Logger.logError(e);
            }
            if (gameId > 0) {
                AccountManager.getInstance();
                if (UserSession.isSessionValid()) {
                    InterestedGameManager.getInstance().unfollowGame(BrivoViaClientApplication.getInstance(), gameId, new UnfollowCallback(this, jsonExtra, gameId, packageName, callbackId));
                } else {
                    InterestedGameManager.getInstance();
                    InterestedGameManager.markGameUnfollowedAndNotify(BrivoViaClientApplication.getInstance(), gameId, packageName);
                    ToastUtil.showToast("取消成功!");
                    // The local path reports success with result code 2000000 and the fifth flag
                    // false, matching what UnfollowCallback sends on success.
                    BrivoViaClientJSBridge.notifyFollowResult(true, jsonExtra, gameId, packageName, false, this.webView, callbackId, 2000000);
                }
                StatReporter.reportJsonEvent(this.params, "btn_unbookonlinegame", null, null, null);
            }
        }
    }
}
