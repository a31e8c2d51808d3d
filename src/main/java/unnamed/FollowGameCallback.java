/*
 * Listens for the result of request type 7000 and, when it finishes, starts a sync of the follow
 * data; an error for that type is only logged. The three flags fixed at construction choose the
 * sync path in sendFollowResult. With useForeground set, a FollowSyncChecker carrying follow and
 * notifyResult runs only while the app is in the foreground; otherwise
 * GameRequestHelper.syncFollowData is called directly. A static helper also builds a comma-joined
 * string of ids taken from InterestedGameManager.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

/**
 * 关注游戏回调
 */
public final class FollowGameCallback implements RequestManager.RequestListener {

    /**
     * 当前是关注 or 取关
     */
    private boolean follow = false;

    /**
     * 是否通知
     */
    private boolean notifyResult = true;

    /**
     * 是否需要判断在前台执行
     */
    private boolean useForeground = false;

    public FollowGameCallback(boolean follow, boolean notifyResult, boolean useForeground) {
        this.follow = follow;
        this.notifyResult = notifyResult;
        this.useForeground = useForeground;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Only type 7000 is acted on; any other request type falls through with no effect.
        switch (request.getRequestType()) {
            case 7000:
                Logger.log("%s SyncFollowRequest REQUEST_FOLLOW_GAME onRequestFinished result : %s", "Follow", resultData.toString());
                sendFollowResult();

                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int statusCode, int networkCode, String errString) {
        switch (request.getRequestType()) {
            case 7000:
                Logger.log("%s SyncFollowRequest REQUEST_FOLLOW_GAME error, statusCode: %s, errorType: %s", "Follow", statusCode, networkCode);
                break;
            default:
                break;
        }
    }

    /**
     * 关注游戏 Id, 用逗号隔开
     */
    static String getFollowedGameIds() {

        InterestedGameManager manager = InterestedGameManager.getInstance();
        List<InterestedGame> list = manager.queryInterestedGames("0");

        String intersedGameIds = "";

        // Each id is followed by a comma, so ids 12 and 34 give "12,34," and an empty list gives
        // an empty string.
        for (InterestedGame intersedGame : list) {
            intersedGameIds = intersedGameIds + intersedGame.gameId + ",";
        }

        return intersedGameIds;
    }

    /**
     * 关注请求完成后同步关注数据
     */
    final void sendFollowResult() {

        if (useForeground) {
            FollowSyncChecker checker = new FollowSyncChecker(follow, notifyResult);

            // In the background the check is skipped and only logged, so no sync happens for this
            // result.
            if (ToastAndAssetUtil.isAppForeground()) {
                checker.startFollowCheck();
            } else {
                Logger.log("%s# foreground not alive", "Follow");
            }
        } else {
            GameRequestHelper.syncFollowData(follow, notifyResult);
        }
    }
}
