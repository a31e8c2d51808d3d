/*
 * Applies each public account's receive type as a local public-account block when the list result
 * carries code 2000000. It then always marks the public-account sync as done and checks whether
 * every sync has finished.
 */
package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;

import java.util.ArrayList;

import unnamed.ChatConstants;
import unnamed.DisturbBlockManager;

public class PublicAccountListSyncCallback extends IResultListener {
    final DisturbBlockManager manager;

    public PublicAccountListSyncCallback(DisturbBlockManager disturbBlockManager) {
        this.manager = disturbBlockManager;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle or any other code skips the blocks but still reaches the sync marking
        // below.
        if (bundle != null && bundle.getLong("code") == 2000000) {
            ArrayList parcelableArrayList = bundle.getParcelableArrayList("key_bundle_result");
            // A null or empty list applies nothing.
            if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                for (int i = 0; i < parcelableArrayList.size(); i++) {
                    DisturbBlockManager.applyLocalBlock(this.manager, ChatConstants.ChatType.PublicAccount, ((PublicAccountListInfo) parcelableArrayList.get(i)).paId, ((PublicAccountListInfo) parcelableArrayList.get(i)).receiveType);
                }
            }
        }
        DisturbBlockManager.markPublicAccountSynced(this.manager);
        DisturbBlockManager.checkSyncFinished(this.manager);
    }
}
