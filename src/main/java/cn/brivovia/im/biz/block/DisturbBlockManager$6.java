package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;

import java.util.ArrayList;

import unnamed.ChatConstants;
import cn.brivovia.im.biz.block.DisturbBlockManager;

public class DisturbBlockManager$6 extends IResultListener {
    final DisturbBlockManager manager;

    public DisturbBlockManager$6(DisturbBlockManager disturbBlockManager) {
        this.manager = disturbBlockManager;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null && bundle.getLong("code") == 2000000) {
            ArrayList parcelableArrayList = bundle.getParcelableArrayList("key_bundle_result");
            if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                for (int i = 0; i < parcelableArrayList.size(); i++) {
                    this.manager.applyLocalBlock(ChatConstants.ChatType.PublicAccount, ((PublicAccountListInfo) parcelableArrayList.get(i)).paId, ((PublicAccountListInfo) parcelableArrayList.get(i)).receiveType);
                }
            }
        }
        this.manager.markPublicAccountSynced();
        this.manager.checkSyncFinished();
    }
}
