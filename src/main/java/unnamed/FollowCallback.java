package unnamed;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

final class FollowCallback implements FollowGameResultListener {
    final String callbackId;
    final InterestedGame game;
    final FollowGameRunnable outer;
    final Object statInfo;

    FollowCallback(FollowGameRunnable followGameRunnable, Object obj, InterestedGame interestedGame, String str) {
        this.outer = followGameRunnable;
        this.statInfo = obj;
        this.game = interestedGame;
        this.callbackId = str;
    }

    @Override
    public final void onSuccess(int resultCode) {
        BrivoViaClientJSBridge.notifyFollowResult(true, this.statInfo, this.game.gameId, this.game.packageName, true, this.outer.webView, this.callbackId, resultCode);
    }

    @Override
    public final void onFailure(int resultCode) {
        BrivoViaClientJSBridge.notifyFollowResult(false, this.statInfo, this.game.gameId, this.game.packageName, false, this.outer.webView, this.callbackId, resultCode);
    }
}
