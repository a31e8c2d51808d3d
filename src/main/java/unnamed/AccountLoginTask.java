/*
 * Handles a LOGINED account-status notification on a pool thread, queued by AccountState.onNotify
 * with the notification's JSON. It records the user id in AccountGlobals.retryCount if nothing is
 * recorded yet. When AccountGlobals.isPaused is set, it drops that user's last follow-sync time
 * and cached user-center info. It then marks follow sync as running, starts game-list sync,
 * fetches user info if none is cached and starts chat with the flag read from the JSON.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.storage.cache.KVCacheManager;

final class AccountLoginTask implements Runnable {
    final AccountState owner;
    final String loginJson;

    AccountLoginTask(AccountState owner, String loginJson) {
        this.owner = owner;
        this.loginJson = loginJson;
    }

    @Override
    public final void run() {
        Logger.log("Account#onReceiveMessage ACCOUNT_STATUS_CHANGE LOGINED");
        if (AccountGlobals.retryCount == 0) {
          owner.getAccountInfo();
            if (UserSession.getUcid() != 0) {
              owner.getAccountInfo();
                AccountGlobals.retryCount = UserSession.getUcid();
            }
        }

        //变更过用户账号需要重走关注同步
        if (AccountGlobals.isPaused) {
            //change user
            Logger.log("Account# change user");
          owner.getAccountInfo();
            // The key is per user: the id followed by the suffix, so user id 12345 gives
            // "12345last_sync_follow_time".
            String lastSyncFollowTimeKey = UserSession.getUcid() + "last_sync_follow_time";
            Logger.log("Follow# lastSyncFollowTimeKey : " + lastSyncFollowTimeKey);
            SettingsManager.getInstance().getPreferences().remove(lastSyncFollowTimeKey);
            Logger.log("Follow# remove last sync time ");
            Logger.log("Follow# get last sync time : " + SettingsManager.getInstance().getPreferences().getLong(lastSyncFollowTimeKey, -1L));
          // Clearing the cached info makes the null check further down fetch it again for the new
          // user.
          owner.getAccountInfo().setUserCenterInfo((UserCenterInfo) null);
        }

        Logger.log("Follow#login success, start follow data...");
        // BusinessState clears this flag when base_biz_sync_follow_complete arrives.
        KVCacheManager.getInstance().putKVBoolean("isSyncingFollow", true);
        GameRequestHelper.syncGameList(false, false, false);
        GameRequestHelper.handleJsRequest(null, null);
        if (owner.getAccountInfo().getUserCenterInfo() == null) {
            GameRequestHelper.fetchUserInfo();
        }

        boolean isDaren = AccountState.checkLoginType(loginJson);
        ChatController.startChat(isDaren, true);
    }
}
