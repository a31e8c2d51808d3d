package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes the already-held messages from the fetched batch, converts what is left, and hands it to
 * the main thread.
 */
final class MergeRunnable implements Runnable {
    final HistoryMessageLoader owner;
    final List messages;
    final List newMessages;

    MergeRunnable(HistoryMessageLoader owner, List messages, List newMessages) {
        this.owner = owner;

        this.messages = messages;
        this.newMessages = newMessages;
    }

    @Override
    public final void run() {
        // Here "messages" is the fetched gap batch, and newMessages are the unread messages
        // already held.
        messages.removeAll(newMessages);
        final List<ChatMessage> messageTemp = new ArrayList<>(this.messages.size());
        owner.convertMessages(messageTemp, this.messages, this.messages.size());
        final Runnable task = new ApplyRunnable(owner, this.messages, messageTemp, newMessages);

        // Loader fields are updated on the main thread, not on this worker.
        ThreadPools.postToMain(task);
    }
}
