/*
 * Turns the group request's bundle into a BaseGroupInfo for the callback and stamps its modifyTime
 * with the current time. A null bundle gives null, after a log line when the model's debug flag is
 * on.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

import unnamed.AbstractCacheModel.ModelLoader;
import unnamed.ChatGroupModel.GroupRequest;

public class RemoteGroupInfoListener extends IResultListener {
    final GroupRequest groupRequest;
    final ModelLoader.ResultCallback callback;

    public RemoteGroupInfoListener(GroupRequest groupRequest, ModelLoader.ResultCallback callback) {
        super();
        this.groupRequest = groupRequest;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            BaseGroupInfo groupInfo = bundle.getParcelable("baseGroupInfo");
            if (groupInfo != null) {
                // Stamped with the client clock at receipt, replacing whatever time came in the
                // parcel.
                groupInfo.modifyTime = System.currentTimeMillis();
            }
            // A bundle without "baseGroupInfo" also yields null here, but without the debug log.
            callback.onResult(groupInfo);
        } else {
            if (groupRequest.model.debug) {
                Log.d(groupRequest.model.tag, "fetchGroupInfo # fail !!! --> GroupController return null bundle");
            }
            callback.onResult(null);
        }
    }
}
