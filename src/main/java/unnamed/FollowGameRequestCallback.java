/*
 * Handles the server reply to a single follow request. On the success code it stores the game for
 * its user in the local interested-game table unless a matching row already exists. It then
 * broadcasts a follow-state change holding that game as followed, and reports success. Any other
 * code, or a transport error, goes to the listener's onFailure. The constructor fixes
 * notifyFollowChange to true, so every successful follow of a non-null game is broadcast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class FollowGameRequestCallback implements RequestManager.RequestListener {
    final InterestedGame game;
    final FollowGameResultListener callback;
    final boolean notifyFollowChange;
    final InterestedGameManager manager;

    FollowGameRequestCallback(InterestedGameManager manager, InterestedGame game, FollowGameResultListener callback) {
        this.manager = manager;
        this.game = game;
        this.notifyFollowChange = true;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The reply arrives as a JSON string under the "result" key. ApiResponse is built from it,
        // and only its code decides the branch.
        ApiResponse apiResponse = new ApiResponse(resultData.getString("result"));
        if (apiResponse.getCode() == 2000000) {
            InterestedGameManager gameManager = this.manager;
            InterestedGame interestedGame = this.game;
            boolean bool = this.notifyFollowChange;
            if (interestedGame != null) {
                InterestedGameDao interestedGameDao = gameManager.getInterestedGameStore();
                // The lookup uses ucId and gameId as strings. A repeat follow leaves the stored
                // row and its createTime untouched, yet still broadcasts and reports success.
                if (interestedGameDao.getInterestedGamesByUcAndGame(interestedGame.ucId + "", interestedGame.gameId + "").size() == 0) {
                    interestedGame.createTime = System.currentTimeMillis();
                    interestedGameDao.insertInterestedGame(interestedGame);
                    Logger.debug("Interest#add to interested game table complete!# gameId:" + interestedGame.gameId, new Object[0]);
                } else {
                    Logger.error("Interest#already has this game in interested game table# gameId:" + interestedGame.gameId);
                }
                if (bool) {
                    String json = InterestedGameManager.buildFollowStateArray(interestedGame.gameId, interestedGame.packageName, true).toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("follow_game_array", json);
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
                }
            }
            // Success is reported with the same code whether the game was null, newly stored or
            // already present.
            this.callback.onSuccess(2000000);
        } else {
            int code = apiResponse.getCode();
            apiResponse.getMessage();
            this.callback.onFailure(code);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int statusCode, String message) {
        this.callback.onFailure(errorType);
    }
}
