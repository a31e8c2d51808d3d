/*
 * Fills a ConversationInfo from a public account lookup and broadcasts it. A non-null
 * PublicAccountInfo supplies the nickname and icon. The conversation then goes to
 * broadcastReceivedMessage with the captured type, flags and timestamp. Success and error results
 * are handled the same way.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class PublicAccountConversationCallback implements ModelCallback {
    final ChatController controller;
    final ConversationInfo conversationInfo;
    final int conversationType;
    final int flags;
    final long timestamp;

    public PublicAccountConversationCallback(ChatController controller, ConversationInfo conversationInfo, int conversationType, int flags, long timestamp) {
        this.controller = controller;
        this.conversationInfo = conversationInfo;
        this.conversationType = conversationType;
        this.flags = flags;
        this.timestamp = timestamp;
    }

    @Override
    public final void onSuccess(Object result) {
        // Both callbacks share one path, so the message is broadcast whichever of them is called.
        onError(result);
    }

    @Override
    public final void onError(Object result) {
        PublicAccountInfo publicAccountInfo = (PublicAccountInfo) result;
        // A null result still broadcasts, using whatever nickname and icon the conversation
        // already had.
        if (publicAccountInfo != null) {
            this.conversationInfo.setMessageNickname(publicAccountInfo.name);
            this.conversationInfo.setIconUrl(publicAccountInfo.logoUrl);
        }
        ChatController.broadcastReceivedMessage(this.controller, this.conversationInfo, this.conversationType, this.flags, this.timestamp);
    }
}
