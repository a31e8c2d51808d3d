package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

/**
 * Receives the gap between the last read position and the unread batch, then merges it off the
 * main thread.
 */
final class PrependLoadCallback implements UnreadMessagesListener {
    final HistoryMessageLoader owner;
    final List messages;

    PrependLoadCallback(HistoryMessageLoader owner, List messages) {

        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public final void onMessagesLoaded(final int bizType, final long targetId, final int total, final int size, final List<MessageInfo> newMessages) {
        // The loading flag is cleared before the merge, so another load may start while the merge
        // is running.
        owner.loading = false;
        final Runnable task = new MergeRunnable(owner, newMessages, messages);
        ThreadPools.execute(task);
    }
}
