/*
 * Handles a JS request to follow a game. It reads the game fields from the params, builds an
 * InterestedGame and, when the user session is valid, asks InterestedGameManager to follow it with
 * a FollowCallback that reports back to the page. Null params, or a game id that is not positive,
 * end the run without any callback.
 */
package unnamed;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

import com.uc.webview.export.WebView;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowGameRunnable implements Runnable {
    final JSONObject params;
    final WebView webView;

    public FollowGameRunnable(JSONObject json, WebView webView) {
        this.params = json;
        this.webView = webView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String callbackId = null;
        if (this.params != null) {
            Logger.logInfo("%s follow app json: %s", "JSBridge#", this.params);
            try {
                // callbackId is optional; when absent it stays null and is passed as such to
                // FollowCallback.
                if (this.params.has("callbackId")) {
                    callbackId = this.params.getString("callbackId");
                }
                Object jsonExtra = this.params.opt("statInfo");
                int gameId = Game.getGameId(this.params);
                if (gameId > 0) {
                    InterestedGame interestedGame = new InterestedGame();
                    interestedGame.gameName = Game.getGameName(this.params);
                    // The summary is always the same string resource, read through the web view's
                    // context, and never comes from params.
                    interestedGame.summary = this.webView.getContext().getString(R.string.interested_game_no_summary);
                    interestedGame.logourl = Game.getGameIcon(this.params);
                    interestedGame.gameId = gameId;
                    interestedGame.packageName = Game.getPkgName(this.params);
                    AccountManager.getInstance();
                    // Without a valid session no follow call is made and no JS callback fires, yet
                    // the stat event below is still reported for any positive game id.
                    if (UserSession.isSessionValid()) {
                        InterestedGameManager.getInstance().followGame(interestedGame, new FollowCallback(this, jsonExtra, interestedGame, callbackId));
                    }
                    StatReporter.reportJsonEvent(this.params, "btn_bookonlinegame", null, null, null);
                }
            } catch (JSONException e) {
                Logger.logError(e);
            }
        }
    }
}
