package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * Callback for a resent message. It behaves the same as the first-send callback.
 */
final class ResendMessageListener implements ImMessageSendCallback {
    final ChatView presenter;
    final ChatMessage message;

    ResendMessageListener(ChatView presenter, ChatMessage message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void onMessageSendSuccess(final MessageInfo messageInfo) {
        // The result is copied into the shown message unless it is the same object.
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
        // Group chats skip the send-failure broadcast.
        if (!presenter.groupChat) {
            ChatController.getInstance(presenter.context).sendStateChangeBroadcast(messageInfo.getBizType(), messageInfo.getTargetId());
        }
        // The failure code and reason are passed on to the chat view.
        presenter.onSendFailed(messageInfo, failCode, reason);
    }
}
