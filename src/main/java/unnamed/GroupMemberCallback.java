/*
 * Second step after GroupConversationCallback. It takes the looked-up group member, sets the
 * conversation's message nickname from it, then passes the conversation to the parent's callback
 * if one is set.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

final class GroupMemberCallback implements ModelCallback {
    final GroupConversationCallback parent;

    GroupMemberCallback(GroupConversationCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onError(Object result) {
        GroupMemberInfo groupMember = (GroupMemberInfo) result;
        // The member must be the message sender, meaning its ucid equals the message uid;
        // otherwise the nickname stays as it was.
        if (groupMember != null && groupMember.ucid == this.parent.conversationInfo.getMessageUid()) {
            // The group nickname wins; an empty or null one falls back to the user name.
            if (TextUtils.isEmpty(groupMember.groupNickname)) {
                this.parent.conversationInfo.setMessageNickname(groupMember.userName);
            } else {
                this.parent.conversationInfo.setMessageNickname(groupMember.groupNickname);
            }
        }
        // Runs even when the member did not match, so the caller still receives the conversation
        // with its logo and title set.
        if (this.parent.callback != null) {
            this.parent.callback.accept(this.parent.conversationInfo);
        }
    }
}
