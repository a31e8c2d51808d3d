/*
 * Gates a group action on the group info found under "baseGroupInfo". A supported group has the
 * action sent through GroupManager.requestGroupAction with the stored manager, id, reason and
 * listener. A null or unsupported group gets a toast and a false result instead. All four fields
 * are fixed at construction and passed through unchanged.
 */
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
    final IResultListener listener;
    final GroupManager manager;
    final long groupId;
    /**
     * Passed as-is to requestGroupAction and not read anywhere else here.
     */
    final String reason;

    public SupportedGroupCheckListener(GroupManager manager, long groupId, String reason, IResultListener listener) {
        super();
        this.manager = manager;
        this.groupId = groupId;
        this.reason = reason;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle result) {
        BaseGroupInfo groupInfo = result.getParcelable("baseGroupInfo");
        // A null groupInfo counts as unsupported, so no request is sent.
        if (groupInfo != null && groupInfo.isSupportedGroup()) {
            // The caller's listener is handed on unchanged for the action's own result.
            GroupManager.requestGroupAction(manager, groupId, reason, listener);
        } else {
            ToastUtil.showToastRes(R.string.group_unsupported_tips);
            // The caller still gets a result bundle with result=false so it is not left waiting;
            // the listener may be null.
            if (listener != null) {
                Bundle resultBundle = new Bundle();
                resultBundle.putBoolean("result", false);
                listener.onResult(resultBundle);
            }
        }
    }
}
