/*
 * On success, marks the target member as gagged through the fragment held by the click listener.
 * It then sends a group_member_list_changed notification through that fragment's environment and
 * shows the toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.BanDurationClickListener;
import unnamed.ToastUtil;

/**
 * Result of a timed ban request: marks the target as banned, refreshes the member list, and shows
 * the text it was built with.
 */
public class GroupBanMemberResultListener extends IResultListener {

	final BanDurationClickListener listener;
	/**
	 * Toast text prepared by the caller and shown unchanged.
	 */
	final String msg;
	
	public GroupBanMemberResultListener(BanDurationClickListener listener, String msg) {
		this.listener = listener;
		this.msg = msg;
	}
	
	@Override
	public void onResult(Bundle resultData) {
		if (resultData.getBoolean("result")) {
			// The state change comes before the notification, so its receivers see the member
			// already marked.
			GroupMemberInfoFragment.getTargetInfo(this.listener.fragment).gagedState = 1;
	        this.listener.fragment.getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
			// The toast appears only on success; a failed ban shows nothing here.
			ToastUtil.showToast(msg);
		}
	}

}
