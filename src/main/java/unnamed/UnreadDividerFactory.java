/*
 * Builds a new divider message on each call, labelled from the unread divider string resource and
 * flagged as the user's own, with fixed index, content type and state values.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

public final class UnreadDividerFactory {
    public static ChatMessage createUnreadDivider(Context context) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setIndex(Integer.MAX_VALUE);
        chatMessage.setContent(context.getString(R.string.im_chat_non_read_message_divider_label));
        chatMessage.setOwner(true);
        chatMessage.setContentType(8);
        chatMessage.setMessageState(1024);
        return chatMessage;
    }
}
