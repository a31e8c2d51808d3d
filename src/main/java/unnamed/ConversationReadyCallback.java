/*
 * Receives a ConversationInfo and broadcasts it through ChatController.broadcastReceivedMessage,
 * together with the conversation type, flags and timestamp captured when it was constructed.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class ConversationReadyCallback implements Callback {
    final ChatController controller;
    final int conversationType;
    final int flags;
    final long timestamp;

    public ConversationReadyCallback(ChatController controller, int conversationType, int flags, long timestamp) {
        this.controller = controller;
        this.conversationType = conversationType;
        this.flags = flags;
        this.timestamp = timestamp;
    }

    @Override
    public final void accept(Object result) {
        // Any result other than a ConversationInfo fails with ClassCastException; a null result
        // passes the cast and is forwarded as it is.
        ConversationInfo conversationInfo = (ConversationInfo) result;
        ChatController.broadcastReceivedMessage(this.controller, conversationInfo, this.conversationType, this.flags, this.timestamp);
    }
}
