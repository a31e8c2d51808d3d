package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

/**
 * Receives all unread messages and prepares them, excluding the current page, on a worker thread.
 */
final class UnreadLoadCallback implements UnreadMessagesListener {
    final List messages;
    final HistoryMessageLoader owner;

    UnreadLoadCallback(HistoryMessageLoader owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public final void onMessagesLoaded(final int bizType, final long targetId, final int total, final int size, final List<MessageInfo> unreadMessages) {
        // The page loaded first is passed along as the list to subtract.
        final Runnable task = new PrependAnnotatedRunnable(this.owner, unreadMessages, messages);
        ThreadPools.execute(task);
    }
}
