/*
 * Makes time divider messages for a chat list and returns null when no divider is due.
 * lastTimestamp is kept across calls and holds the time of the last divider.
 */
package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.concurrent.TimeUnit;

public final class TimeDividerFactory {
    public long lastTimestamp;

    public final ChatMessage createTimeDivider(MessageInfo messageInfo) {
        ChatMessage message = null;
        // A new divider only after more than three minutes since the last one.
        if (messageInfo != null && messageInfo.getTimestamp() > 0 && (this.lastTimestamp == 0 || Math.abs(messageInfo.getTimestamp() - this.lastTimestamp) > TimeUnit.MINUTES.toMillis(3) + 1)) {
            this.lastTimestamp = messageInfo.getTimestamp();
            message = new ChatMessage();
            message.setIndex(Integer.MAX_VALUE);
            message.setTimestamp(this.lastTimestamp);
            message.setOwner(true);
            message.setContentType(6);
        }
        return message;
    }
}
