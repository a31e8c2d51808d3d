package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取用户基本信息
 */
public abstract class UserCenterOperation extends CombineRequestOperation {

    @Override
    protected final Bundle parseCombine(ApiResponse response) throws ResponseException {
        // The local follow list is synced only when the server's interest data differs from the
        // cached data; parseUserCenterBundle runs in every case.
        if (response != null && response.isSuccess()) {
            JSONObject dataObj = (JSONObject) response.data;
            if (dataObj != null) {
                UserCenterInfo userCenterInfo = UserCenterInfo.parse(dataObj);
                if (userCenterInfo.userInterestGameInfo != null) {
                    UserSession account = AccountState.getInstance().getAccountInfo();
                    int userId = UserSession.getUcid();
                    UserCenterInfo currentUserCenterInfo = account.getUserCenterInfo();
                    // 有修改才同步服务器端的数据
                    if (currentUserCenterInfo == null || currentUserCenterInfo.userInterestGameInfo
                            == null || !currentUserCenterInfo.userInterestGameInfo.equals(userCenterInfo.userInterestGameInfo)) {
                        InterestedGameManager interestedGameManager = InterestedGameManager.getInstance();
                        // 取消该用户关注的所有的游戏提醒
                        List<InterestedGame> interestedGames = interestedGameManager.getInterestedGameStore().getAllInterestedGames();
                        // Reminders for every followed game are cancelled before the store is
                        // cleared, because the cleared store can no longer list them.
                        for (InterestedGame interestedGame : interestedGames) {
                            NotificationUtil.cancelAlarms(
                                    BrivoViaClientApplication.getInstance(),
                                    interestedGame.gameId,
                                    1
                            );
                        }

                        interestedGameManager.cancelFollowByIds(String.valueOf(userId));
                        // 保存服务器数据到内存缓存
                        interestedGameManager.getInterestedGameStore().deleteAllInterestedGames();
                        ArrayList<InterestedGame> list = userCenterInfo.userInterestGameInfo.interestedGames;
                        if (list != null && list.size() > 0) {
                            // The second argument is passed as true when refilling from server
                            // data.
                            interestedGameManager.followGames(list, true);
                        }
                        SettingsManager.getInstance().getPreferences().putLong(userId + "last_sync_follow_time", System.currentTimeMillis());
                    }
                }
                // The user-center info is merged into the stored one even when the follow data is unchanged.
                AccountState.getInstance().getAccountInfo().mergeUserCenterInfo(userCenterInfo);
            }
        }

        return parseUserCenterBundle(response);
    }

    protected abstract Bundle parseUserCenterBundle(ApiResponse response) throws ResponseException;
}
