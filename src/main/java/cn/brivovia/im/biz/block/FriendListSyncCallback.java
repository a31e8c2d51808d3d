/*
 * Applies each synced friend's receive type to DisturbBlockManager as a local single-chat block
 * when the sync succeeded. It then marks the friend list as synced and asks the manager whether
 * all syncs have finished.
 */
package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import unnamed.ChatConstants;
import unnamed.DisturbBlockManager;

public class FriendListSyncCallback extends IResultListener {
    final DisturbBlockManager manager;

    public FriendListSyncCallback(DisturbBlockManager disturbBlockManager) {
        this.manager = disturbBlockManager;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            for (FriendInfo friendInfo : bundle.<FriendInfo>getParcelableArrayList("friendInfoList")) {
                DisturbBlockManager.applyLocalBlock(this.manager, ChatConstants.ChatType.SingleChat, friendInfo.getUcid(), friendInfo.receiveType);
            }
        }
        // Runs on failure too, so a failed friend sync still counts as done and cannot hold up the
        // finish check.
        DisturbBlockManager.markFriendListSynced(this.manager);
        DisturbBlockManager.checkSyncFinished(this.manager);
    }
}
