/*
 * Refreshes the icon of a group conversation that is already listed, once group info arrives. It
 * finds the conversation by group-chat type and groupId in the group session's list. Only when the
 * logo URL differs does it set the new icon and call updateConversation. Errors are ignored.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class GroupLogoUpdateCallback implements ModelCallback {
    final ChatController controller;
    final long groupId;

    public GroupLogoUpdateCallback(ChatController controller, long groupId) {
        this.controller = controller;
        this.groupId = groupId;
    }

    @Override
    public final void onSuccess(Object result) {
        BaseGroupInfo group = (BaseGroupInfo) result;
        ConversationList groupList = ChatController.getGroupSession(this.controller).conversationList;
        // A null or empty list means there is no row to update yet.
        if (groupList != null && !groupList.isEmpty()) {
            ConversationInfo conversationInfo = groupList.getByKey(ChatConstants.ChatType.GroupChat.value, this.groupId);
            // TextUtils.equals treats two nulls as equal, so a logo missing on both sides causes
            // no update.
            if (conversationInfo != null && group != null && !TextUtils.equals(conversationInfo.getIconUrl(), group.groupLogoUrl)) {
                conversationInfo.setIconUrl(group.groupLogoUrl);
                // Re-sorts and tells the list listener, so the row shows the new icon.
                groupList.updateConversation(conversationInfo);
            }
        }
    }

    /**
     * A failed lookup leaves the current icon in place.
     */
    @Override
    public final void onError(Object result) {
    }
}
