/*
 * Decides between a full and an incremental sync of the user's followed games and starts the
 * matching request. startFollowCheck compares the per-account last-sync time with the current time
 * and the two constructor flags. The full path (type 7002) is answered by this class: it replaces
 * the local followed-game store with the server list and records the sync time. The incremental
 * path (type 7003) is handed to IncreaseFollowSync. Skips, completed full syncs and full-sync
 * errors all end in notifySyncComplete.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.util.ArrayList;

public final class FollowSyncChecker implements RequestManager.RequestListener {
    /**
     * 为true时不做时间判断，仅首次同步时全量同步
     */
    private boolean syncAll = false;

    /**
     * 在十分钟内是否节流同步
     */
    private boolean throttleRecentCheck = true;

    /**
     * Seven days in milliseconds: 24*60*60*1000*7 = 604,800,000, which fits in an int. A stored
     * time older than this forces a full sync.
     */
    private final int maxSyncAgeMillis = 24 * 60 * 60 * 1000 * 7;
    /**
     * Ten minutes, or 600,000 ms. When throttleRecentCheck is set, a sync requested within this
     * window of the last one is skipped.
     */
    private final int recentWindowMillis = 10 * 60 * 1000;

    /**
     * Preference key for the last full-sync time, prefixed with the account's ucid so each account
     * keeps its own time. It is built in the constructor, so it follows whichever account is
     * logged in at that moment. GameRequestHelper.syncFollowData also reads it before calling
     * startFollowCheck.
     */
    String syncTimeKey = "";

    public FollowSyncChecker(boolean syncAll, boolean throttleRecentCheck) {
        this.syncAll = syncAll;
        this.throttleRecentCheck = throttleRecentCheck;
        syncTimeKey = AccountState.getInstance().getAccountInfo().getUcid() + "last_sync_follow_time";
    }

    public final void startFollowCheck() {
        Logger.debug("%s# foreground alive, start check follow request.", "Follow");

        // -1 means no time has been stored under this key.
        long lastSyncTime = SettingsManager.getInstance().getPreferences().getLong(syncTimeKey, -1L);
        long now = System.currentTimeMillis();

        boolean syncAll;
        // With syncAll set, only the very first sync is full. After that it always goes
        // incremental, and neither the seven-day age nor the throttle window is checked.
        if(this.syncAll) {
            if(lastSyncTime == -1L) {
                syncAll = true;//第一次同步，全量同步
            }
            else {
                syncAll = false;
            }
        }
        else {
            // Example: a last sync 8 days ago gives now - last ≈ 691,200,000 > 604,800,000, so the
            // sync is full. A sync 5 minutes ago with throttling on is skipped, and one 30 minutes
            // ago goes incremental.
            if(lastSyncTime == -1L || now - lastSyncTime > maxSyncAgeMillis ) {
                syncAll = true;//每7天做一次全量
                Logger.debug("%s# start sync all", "Follow");
            }
            else {
                if(throttleRecentCheck && now - lastSyncTime <= recentWindowMillis) {
                    syncAll = false;//限制前台拉取频率
                    Logger.debug("%s# not need to sync follow data", "Follow");

                    // A skipped sync still reports completion, so listeners waiting on the sync
                    // are released.
                    notifySyncComplete();
                    return;
                }
                else {
                    syncAll = false;//增量同步
                    Logger.debug("%s# start sync increase", "Follow");
                }
            }
        }


        if(!syncAll) {
            // An incremental sync needs a logged-in account; a ucid of 0 stops here with a
            // completion notice.
            int uid = AccountState.getInstance().getAccountInfo().getUcid();
            if (uid == 0) {
                Logger.debug("%s# not login, not need to do synchronize increase update.", "Follow");
                notifySyncComplete();
                return;
            }
        }


        if (!syncAll) {//增量
            IncreaseFollowSync checker = new IncreaseFollowSync();

            // If the checker's userId is 0, no request is sent and no completion notice is sent
            // from this method.
            if (checker.userId != 0) {
                //同步关注操作列表
                long lastTime = SettingsManager.getInstance().getPreferences().getLong("last_sync_follow_time", -1l);

                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request checkFollowRequest = new Request(7003);
                checkFollowRequest.setRequestPath("/api/user.follow.getFollowOperationList");
                // lastTime is sent as -1 when that preference has never been written.
                checkFollowRequest.put("lastTime", lastTime);
                requestManager.execute(checkFollowRequest, checker);
            }
        } else {//全量
            Request getFollowRequest = new Request(7002);
            getFollowRequest.setRequestPath("/api/user.follow.getFollowGameList");
            // This object is the listener, so the reply arrives in onRequestFinished or
            // onRequestError below.
            GameRequestManager.getInstance().execute(getFollowRequest, this);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 7002:
                Logger.debug("%s CheckFollowRequest REQUEST_GET_FOLLOW_GAME_LIST onRequestFinished result : %s", "Follow", String.valueOf(bundle));

                int uid = AccountState.getInstance().getAccountInfo().getUcid();
                // A null bundle skips the replacement and leaves the stored time unchanged, but
                // completion is still announced.
                if (bundle != null ) {
                    InterestedGameManager mInterestedGameManager = InterestedGameManager.getInstance();
                    bundle.setClassLoader(InterestedGame.class.getClassLoader());
                    ArrayList<InterestedGame> mInterestGameList = bundle.getParcelableArrayList("list");
                    // Alarms for every locally stored followed game are cancelled before the store
                    // is cleared, so none of them outlive the replaced list.
                    for (InterestedGame interestedGame : mInterestedGameManager.getInterestedGameStore().getAllInterestedGames()) {
                        NotificationUtil.cancelAlarms(BrivoViaClientApplication.getInstance(), interestedGame.gameId, 1);
                    }

                    mInterestedGameManager.cancelFollowByIds(String.valueOf(uid));

                    mInterestedGameManager.getInterestedGameStore().deleteAllInterestedGames();

                    // An empty or missing list leaves the store empty. The sync time is still
                    // recorded, so the next full sync waits another seven days.
                    if (mInterestGameList != null && mInterestGameList.size() > 0) {
                        mInterestedGameManager.followGames(mInterestGameList, true);
                    }
                    SettingsManager.getInstance().getPreferences().putLong(syncTimeKey, System.currentTimeMillis());
                }

                notifySyncComplete();
                break;
        }
    }

    /**
     * Sets the isSyncingFollow cache flag to true and broadcasts base_biz_sync_follow_complete. In
     * the main process it is sent directly; in any other process it goes through the IPC transfer.
     */
    private static void notifySyncComplete() {
        KVCacheManager.getInstance().putKVBoolean("isSyncingFollow", true);
        if (ProcessChecker.getInstance().isMainProcess()) {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_sync_follow_complete"));
        } else {
            IPCNotificationTransfer.sendNotification("base_biz_sync_follow_complete");
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int statusCode, int netErrCode, String errMsg) {
        // Only errors on the full-sync request are reported here; other request types are ignored.
        switch (request.getRequestType()) {
            case 7002:
                notifySyncComplete();
                break;
        }
    }
}
