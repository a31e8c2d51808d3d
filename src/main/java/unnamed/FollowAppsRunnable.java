/*
 * Answers a JS request with the followed games. It loads every InterestedGame from
 * InterestedGameDao, turns each into a gameId/packageName pair and returns the array to the page
 * through callbackJS.
 */
package unnamed;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowAppsRunnable implements Runnable {
    final JSONObject params;
    final WebView webView;

    public FollowAppsRunnable(JSONObject json, WebView webView) {
        this.params = json;
        this.webView = webView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String errMsg;
        boolean success = true;
        // The DAO read happens before the try, so only the callbackId lookup and the JSON building
        // can turn into an error callback.
        List<InterestedGame> list = SingletonRegistry.getInstance(InterestedGameDao.class).getAllInterestedGames();
        JSONArray appArray = null;
        String callbackId = null;
        try {
            Logger.logInfo("%s into getFollowApps", "JSBridge#");
            callbackId = this.params.getString("callbackId");
            appArray = new JSONArray();
            for (InterestedGame interestedGame : list) {
                // Only a gameId of exactly -1 is dropped; 0 and other negative ids are still sent.
                // For example, ids 12, -1 and 0 yield entries for 12 and 0.
                if (-1 != interestedGame.gameId) {
                    JSONObject appJson = new JSONObject();
                    appJson.put("gameId", interestedGame.gameId);
                    appJson.put("packageName", interestedGame.packageName);
                    appArray.put(appJson);
                }
            }
            errMsg = "";
        } catch (Exception e) {
            errMsg = e.getMessage();
            Logger.logError(e);
            success = false;
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, callbackId, success, errMsg, appArray);
    }
}
