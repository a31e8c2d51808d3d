/*
 * First step in filling a ConversationInfo for a group message. It copies the looked-up group's
 * logo and name onto the conversation, then asks ChatGroupMemberModel for the sender's member
 * record. GroupMemberCallback then sets the nickname and hands the conversation to the stored
 * callback. Success and error results are handled the same way.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class GroupConversationCallback implements ModelCallback {
    final ChatController controller;
    final ConversationInfo conversationInfo;
    final long groupId;
    final long ownerId;
    final Callback callback;

    public GroupConversationCallback(ChatController controller, ConversationInfo conversationInfo, long groupId, long ownerId, Callback callback) {
        this.controller = controller;
        this.conversationInfo = conversationInfo;
        this.groupId = groupId;
        this.ownerId = ownerId;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        onError(result);
    }

    @Override
    public final void onError(Object result) {
        BaseGroupInfo basegroupInfo = (BaseGroupInfo) result;
        // Without group info, the member lookup is skipped and the conversation is delivered
        // unchanged, as long as a callback was given.
        if (basegroupInfo != null) {
            this.conversationInfo.setIconUrl(basegroupInfo.groupLogoUrl);
            this.conversationInfo.setMessageTitle(basegroupInfo.groupName);
            // In this branch the stored callback is called later, from GroupMemberCallback, not
            // here.
            ChatGroupMemberModel.getInstance().requestMember(this.groupId, this.ownerId, false, new GroupMemberCallback(this));
        } else if (this.callback != null) {
            this.callback.accept(this.conversationInfo);
        }
    }
}
