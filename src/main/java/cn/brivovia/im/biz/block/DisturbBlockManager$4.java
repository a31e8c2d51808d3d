package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import unnamed.ChatConstants;
import cn.brivovia.im.biz.block.DisturbBlockManager;

public class DisturbBlockManager$4 extends IResultListener {
    final DisturbBlockManager manager;

    public DisturbBlockManager$4(DisturbBlockManager disturbBlockManager) {
        this.manager = disturbBlockManager;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            for (FriendInfo friendInfo : bundle.getParcelableArrayList("friendInfoList")) {
                this.manager.applyLocalBlock(ChatConstants.ChatType.SingleChat, friendInfo.getUcid(), friendInfo.receiveType);
            }
        }
        this.manager.markFriendListSynced();
        this.manager.checkSyncFinished();
    }
}
