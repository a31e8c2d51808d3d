/*
 * Fills a ConversationInfo from a user info lookup and broadcasts it. When the BaseUserInfo
 * belongs to the message sender, its name and logo become the nickname and icon.
 * broadcastReceivedMessage is then called with the captured type, flags and timestamp. Success and
 * error results take the same path.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class UserInfoConversationCallback implements ModelCallback {
    final ChatController controller;
    final ConversationInfo conversationInfo;
    final int conversationType;
    final int flags;
    final long timestamp;

    public UserInfoConversationCallback(ChatController controller, ConversationInfo conversationInfo, int conversationType, int flags, long timestamp) {
        this.controller = controller;
        this.conversationInfo = conversationInfo;
        this.conversationType = conversationType;
        this.flags = flags;
        this.timestamp = timestamp;
    }

    @Override
    public final void onSuccess(Object result) {
        onError(result);
    }

    @Override
    public final void onError(Object result) {
        BaseUserInfo baseUser = (BaseUserInfo) result;
        // The ucid check stops info about a different user from being applied; the broadcast below
        // runs either way.
        if (baseUser != null && baseUser.ucid == this.conversationInfo.getMessageUid()) {
            this.conversationInfo.setMessageNickname(baseUser.getName());
            this.conversationInfo.setIconUrl(baseUser.getLogoUrl());
        }
        ChatController.broadcastReceivedMessage(this.controller, this.conversationInfo, this.conversationType, this.flags, this.timestamp);
    }
}
