/*
 * When the IM call completes, clears the group-chat conversation for the notification's groupId
 * through the IM manager singleton.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

public final class GroupChatUnreadTask implements ImResultCallback {
    final ChatController controller;
    final GroupNotification notification;

    public GroupChatUnreadTask(ChatController controller, GroupNotification notification) {
        this.controller = controller;
        this.notification = notification;
    }

    @Override
    public final void onResult() {
        // The conversation is addressed by the group-chat type value and the groupId together.
        ImManager.SingletonHolder.getInstance().clearConversation(ChatConstants.ChatType.GroupChat.value, this.notification.groupId);
    }
}
