/*
 * Send callback for a guild notice chat message: both outcomes first fold the returned MessageInfo
 * into the locally held ChatMessage, then success toasts a localized string from the window's
 * service and failure passes the code and reason to NavigateWindow's error tip.
 */
package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

import jiuyou.gx.R;

/**
 * Merges the server's result into the local message unless the callback returns that same
 * instance, then shows success or error.
 */
final class NavigateWindowNoticeSendListener implements ImMessageSendCallback {

    final NavigateWindow owner;
    final ChatMessage message;

    NavigateWindowNoticeSendListener(NavigateWindow navigateWindow, ChatMessage chatMessage) {
        owner = navigateWindow;
        message = chatMessage;
    }

    @Override
    public void onMessageSendSuccess(MessageInfo messageInfo) {
        if (message != messageInfo) {
            message.merge(messageInfo);
        }
        ToastUtil.showToast(owner.service.getString(R.string.guild_notice_send_success));
    }

    @Override
    public void onMessageSendFailed(final MessageInfo messageInfo, int errorCode, String reason) {
        // Failure still merges, so the local message reflects whatever state came back before the
        // tip is shown.
        if (message != messageInfo) {
            message.merge(messageInfo);
        }
        NavigateWindow.showErrorTip(errorCode, reason);

    }
}
