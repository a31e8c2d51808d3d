/*
 * Finishes the board-opening lookup started by ForumMessageController. It opens whatever star or
 * game the server returned, with the original fid as the last fallback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class GameIdCallback implements RequestManager.RequestListener {
    final ForumMessageController controller;
    final Bundle args;
    final int fid;
    final int starUcid;
    final int gameId;

    GameIdCallback(ForumMessageController controller, Bundle args, int fid, int starUcid, int gameId) {
        this.controller = controller;
        this.args = args;
        this.fid = fid;
        this.starUcid = starUcid;
        this.gameId = gameId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // A null result bundle opens nothing, unlike the error path below.
        if (bundle != null) {
            // These locals hide the fields, so the server's ids replace the ones passed at
            // construction. A non-zero game id also records a statistics event.
            int gameId = bundle.getInt("gameId");
            int starUcid = bundle.getInt("starUcid");
            if (gameId != 0) {
                StatManager.getInstance().recordEventFull("btn_bbs", "qt_all", String.valueOf(gameId), "");
            }
            ForumMessageController.openTarget(args, starUcid, gameId, fid);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCodeFromBizLayer, int errorCodeFromNetLayer, String errorMsg) {
        // On error the constructor values are used. The controller only starts this lookup when
        // both ids were 0 or below, so only a positive fid can open anything here.
        ForumMessageController.openTarget(this.args, starUcid, gameId, this.fid);
    }
}
