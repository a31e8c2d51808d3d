/*
 * When the quit request reports a true "result", this listener clears the local chat for the group
 * and announces the quit with the group id. It then asks for the group list to be reloaded and
 * requests the group with a GroupInfoCacheClearCallback. Last, it pops the stack back to
 * ChatFragment. All of this goes through the GroupMemberInfoFragment reached via
 * action.owner.fragment, and a false or absent result does nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.chat.ChatFragment;

import unnamed.ChatConstants;
import unnamed.ChatGroupModel;
import unnamed.GroupInfoCacheClearCallback;
import unnamed.ImManager;
import unnamed.QuitGroupAction;

/**
 * Result of the quit-group request: clears local state for the group and leaves the member page.
 */
public class MemberPageQuitGroupListener extends IResultListener {

	/**
	 * Used only to reach the GroupMemberInfoFragment through owner.fragment, which is read each
	 * time onResult runs.
	 */
	final QuitGroupAction action;
	
	public MemberPageQuitGroupListener(QuitGroupAction action) {
		this.action = action;
	}
	
	@Override
	public void onResult(Bundle resultData) {
		if (resultData.getBoolean("result")) {
			// The empty result bundle is set on the fragment before it is popped off the stack.
			this.action.owner.fragment.setResultBundle(Bundle.EMPTY);
			GroupMemberInfoFragment fragment = this.action.owner.fragment;
			// The member ucid and group id are both read before any navigation, so they come from
			// the fragment's current state.
			long targetId = GroupMemberInfoFragment.getUcid(this.action.owner.fragment);
			long groupId = GroupMemberInfoFragment.getGroupId(this.action.owner.fragment);
			// The chat type value together with the group id selects which conversation ImManager
			// clears.
			ImManager.SingletonHolder.getInstance().clearConversation(ChatConstants.ChatType.GroupChat.value, groupId);
			
			Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupId);
            fragment.sendNotification("im_group_quit_group_success", bundle);
            
            // A fresh bundle is used so the group-list request does not carry group_id.
            bundle = new Bundle();
            bundle.putBoolean("send_broadcast", true);
            bundle.putBoolean("force_fetch", true);
            fragment.sendMessage("im_group_request_load_group_list", bundle);
            
			// Requests the group without forcing a fetch; the callback receives the fragment and
			// the ucid of the member being viewed.
			ChatGroupModel.getInstance().requestGroup(groupId, false, new GroupInfoCacheClearCallback(fragment, targetId));
            
			// Runs last, after the notices and requests above have been sent from the fragment.
			fragment.popBackStackTo(ChatFragment.class);
		}
	}
}
