package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

import jiuyou.gx.R;

import unnamed.GroupManager;
import unnamed.ToastUtil;

/**
 * Checks the group info before forwarding an action; unsupported or missing groups are refused
 * locally.
 */
public class SupportedGroupCheckListener extends IResultListener {
    final IResultListener val$listener;
    final GroupManager val$manager;
    final long val$groupId;
    final String val$reason;

    public SupportedGroupCheckListener(GroupManager this$0, long val$groupId, String val$reason, IResultListener val$listener) {
        super();
        this.val$manager = this$0;
        this.val$groupId = val$groupId;
        this.val$reason = val$reason;
        this.val$listener = val$listener;
    }

    @Override
    public void onResult(Bundle result) {
        BaseGroupInfo groupInfo = result.getParcelable("baseGroupInfo");
        // A null groupInfo counts as unsupported, so no request is sent.
        if (groupInfo != null && groupInfo.isSupportedGroup()) {
            GroupManager.requestGroupAction(val$manager, val$groupId, val$reason, val$listener);
        } else {
            ToastUtil.showToastRes(R.string.group_unsupported_tips);
            // The caller still gets a result bundle with result=false so it is not left waiting;
            // the listener may be null.
            if (val$listener != null) {
                Bundle resultBundle = new Bundle();
                resultBundle.putBoolean("result", false);
                val$listener.onResult(resultBundle);
            }
        }
    }
}
