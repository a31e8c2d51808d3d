package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes messages already shown, puts an "unread" divider first, converts the rest, and applies
 * them on the main thread.
 */
final class PrependAnnotatedRunnable implements Runnable {
    final HistoryMessageLoader owner;
    final List messages;
    final List newMessages;

    PrependAnnotatedRunnable(HistoryMessageLoader owner, List messages, List newMessages) {
        this.owner = owner;
        this.messages = messages;
        this.newMessages = newMessages;
    }

    @Override
    public final void run() {
        // Unread messages that were already on the first page are removed so they are not shown
        // twice.
        messages.removeAll(newMessages);

        final List<ChatMessage> messageTemp = new ArrayList<>(messages.size());
        final ChatMessage tips = UnreadDividerFactory.createUnreadDivider(owner.context);
        // The divider is added before conversion, so it always comes first, even when no messages
        // remain.
        messageTemp.add(tips);

        owner.convertMessages(messageTemp, messages, messages.size());
        final Runnable task = new ApplyIncomingRunnable(owner, messages, messageTemp);
        ThreadPools.postToMain(task);
    }
}
