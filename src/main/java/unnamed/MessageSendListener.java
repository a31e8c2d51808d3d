package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * Copies the send result into the shown message and refreshes the chat, whether the send worked or
 * failed.
 */
final class MessageSendListener implements ImMessageSendCallback {
    final ChatView presenter;
    final ChatMessage message;

    MessageSendListener(ChatView presenter, ChatMessage message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void onMessageSendSuccess(final MessageInfo messageInfo) {
        // A merge is needed only when the result is a different object from the message shown in
        // the list.
        if (message != messageInfo) {
            message.merge(messageInfo);
        }
        presenter.refreshAfterSend();
    }

    @Override
    public final void onMessageSendFailed(final MessageInfo messageInfo, final int failCode, final String reason) {
        if (message != messageInfo) {
            message.merge(messageInfo);
        }
        presenter.refreshAfterSend();
        // Only one-to-one chats broadcast the send failure.
        if (!presenter.groupChat) {
            ChatController.getInstance(presenter.context).sendStateChangeBroadcast(messageInfo.getBizType(), messageInfo.getTargetId());
        }
        // Reported after the refresh, so the failed state is already on screen.
        presenter.onSendFailed(messageInfo, failCode, reason);
    }
}
