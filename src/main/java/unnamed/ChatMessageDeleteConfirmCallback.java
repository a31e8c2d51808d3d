/*
 * Connects the delete question to ChatView.deleteMessage: the owner's chatView field supplies the
 * view, and the message is captured when the question is asked.
 */
package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * Deletes the message only when the dialog returns true.
 */
final class ChatMessageDeleteConfirmCallback implements Callback {

    final ChatView.DeleteConfirm owner;
    final ChatMessage message;

    ChatMessageDeleteConfirmCallback(ChatView.DeleteConfirm owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void accept(final Object data) {
        // Expects a Boolean; any other type fails the cast.
        final boolean res = ((Boolean) data).booleanValue();
        if (res) {
            owner.chatView.deleteMessage(message);
        }
    }
}
