/*
 * Passes the GroupMemberInfo from the member request's bundle to the callback. When the bundle
 * itself is null, it passes null instead and logs that case if the model's debug flag is set.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import unnamed.AbstractCacheModel.ModelLoader;
import unnamed.ChatGroupMemberModel.MemberRequest;

public class RemoteGroupMemberListener extends IResultListener {
    final MemberRequest memberRequest;
    final ModelLoader.ResultCallback callback;

    public RemoteGroupMemberListener(MemberRequest memberRequest, ModelLoader.ResultCallback callback) {
        super();
        this.memberRequest = memberRequest;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            GroupMemberInfo groupMemberInfo = bundle.getParcelable("groupMemberInfo");
            // A bundle lacking "groupMemberInfo" also gives null, but skips the debug log.
            callback.onResult(groupMemberInfo);
        } else {
            if (memberRequest.model.debug) {
                Log.d(memberRequest.model.tag, "fetchRemoteModelInfo # fail !!! --> GroupController return null bundle");
            }
            callback.onResult(null);
        }
    }
}
