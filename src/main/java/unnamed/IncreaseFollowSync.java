/*
 * Applies an incremental follow-list update from the server (request type 7003) to the local store
 * for the current user. The constructor fixes the user id and the preference key that holds the
 * last sync time. On success, server follows already stored locally are dropped, server unfollows
 * are deleted, new follows are stored and all changes are announced; then the sync time is saved.
 * Both success and error end in notifySyncComplete, which sets a cache flag and sends a
 * sync-complete notification, in-process or over IPC.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 增量同步关注列表
 */
public final class IncreaseFollowSync implements RequestManager.RequestListener {

    private String lastSyncKey = "";

    int userId;

    public IncreaseFollowSync() {
        // The result of this call is not used; the user id is read from UserSession on the next
        // line.
        AccountState.getInstance().getAccountInfo();
        userId = UserSession.getUcid();
        // For a user id of 123 the key is "123last_sync_follow_time", so each user keeps a
        // separate last-sync time.
        lastSyncKey = userId + "last_sync_follow_time";
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        switch (request.getRequestType()) {
            case 7003:
                if (result != null) {
                    InterestedGameManager manager = InterestedGameManager.getInstance();
                    // 获取本地已同步关注列表
                    ArrayList<InterestedGame> localFollowedList = manager.queryInterestedGames("" + userId);
                    // The class loader must be set before the Parcelable lists are read, or the
                    // InterestedGame entries cannot be unmarshalled from the bundle.
                    result.setClassLoader(InterestedGame.class.getClassLoader());
                    // 本次服务端同步关注列表
                    ArrayList<InterestedGame> networkFollowedList = result.getParcelableArrayList("follow_list");
                    // 本次服务端同步取关列表
                    ArrayList<InterestedGame> netWorkNoFollowList = result.getParcelableArrayList("unFollow_list");
                    // 如果本次服务端同步关注列表和本地已同步关注列表存在相同关注游戏，则移除
                    if (networkFollowedList != null) {
                        for (InterestedGame localFollowedGame : localFollowedList) {
                            Iterator<InterestedGame> iterator = networkFollowedList.iterator();
                            while (iterator.hasNext()) {
                                InterestedGame networkFollowedGame = iterator.next();
                                // A network follow counts as already stored when both its ucId and
                                // its gameId equal those of a local entry.
                                if (networkFollowedGame.ucId == localFollowedGame.ucId
                                        && networkFollowedGame.gameId == localFollowedGame.gameId) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // 取关游戏
                    ArrayList<InterestedGame> changedList = new ArrayList<>();
                    if (netWorkNoFollowList != null && netWorkNoFollowList.size() > 0) {
                        String[] gameIds = new String[netWorkNoFollowList.size()];
                        for (int i = 0; i < netWorkNoFollowList.size(); i++) {
                            // Game ids become strings; for example, unfollowed games 5 and 9 give
                            // {"5","9"}, and these are deleted for this user's id in one call.
                            gameIds[i] = "" + netWorkNoFollowList.get(i).gameId;
                        }
                        String ucId = "" + userId;
                        manager.getInterestedGameStore().deleteInterestedGames(ucId, gameIds);
                        changedList.addAll(netWorkNoFollowList);
                    }
                    // 关注游戏
                    if (networkFollowedList != null && networkFollowedList.size() > 0) {
                        // Only follows not already stored reach followGames, so they are also the
                        // only follows reported as changed.
                        manager.followGames(networkFollowedList, false);
                        changedList.addAll(networkFollowedList);
                    }

                    if (changedList.size() > 0) {
                        // Listeners get unfollows first, then follows, in one list; nothing is
                        // sent when neither list changed anything.
                        InterestedGameManager.notifyFollowStateChanged(changedList);
                    }
                }

                // 更新同步时间
                SettingsManager.getInstance().getPreferences().putLong(lastSyncKey, System.currentTimeMillis());
                // The sync time above is saved even when the bundle is null, but not on error, so
                // a failed request keeps the previous sync time.
                notifySyncComplete();
                break;
            default:
                break;

        }
    }

    @Override
    public final void onRequestError(Request request, Bundle errorInfo, int errorCode, int netCode, String msg) {

        switch (request.getRequestType()) {
            case 7003:
                Logger.log("%s SyncFollowRequest REQUEST_GET_INCREASE_FOLLOW_GAME_LIST error, statusCode: %s, errorType: %s", "Follow", errorCode, netCode);
                //abort inc sync
                notifySyncComplete();
                break;
            default:
                break;
        }
    }

    private static void notifySyncComplete() {
        // The flag is written as true on both success and error, before the notification goes out.
        KVCacheManager.getInstance().putKVBoolean("isSyncingFollow", true);
        // Outside the main process the notification is relayed through IPCNotificationTransfer
        // instead of the framework environment.
        if (ProcessChecker.getInstance().isMainProcess()) {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_sync_follow_complete"));
        } else {
            IPCNotificationTransfer.sendNotification("base_biz_sync_follow_complete");
        }
    }


}
