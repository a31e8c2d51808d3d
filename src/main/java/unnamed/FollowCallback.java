/*
 * Relays the outcome of a follow request back to the page. Both paths call notifyFollowResult with
 * the stored stat info, the game's id and package name, the outer runnable's web view, the JS
 * callback id and the unchanged result code.
 */
package unnamed;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

final class FollowCallback implements FollowGameResultListener {
    final String callbackId;
    final InterestedGame game;
    final FollowGameRunnable outer;
    final Object statInfo;

    FollowCallback(FollowGameRunnable followGameRunnable, Object statInfo, InterestedGame interestedGame, String callbackId) {
        this.outer = followGameRunnable;
        this.statInfo = statInfo;
        this.game = interestedGame;
        this.callbackId = callbackId;
    }

    @Override
    public final void onSuccess(int resultCode) {
        // On success the first and fifth flags are both true; on failure both are false, the
        // reverse of what UnfollowCallback passes as its fifth flag.
        BrivoViaClientJSBridge.notifyFollowResult(true, this.statInfo, this.game.gameId, this.game.packageName, true, this.outer.webView, this.callbackId, resultCode);
    }

    @Override
    public final void onFailure(int resultCode) {
        BrivoViaClientJSBridge.notifyFollowResult(false, this.statInfo, this.game.gameId, this.game.packageName, false, this.outer.webView, this.callbackId, resultCode);
    }
}
