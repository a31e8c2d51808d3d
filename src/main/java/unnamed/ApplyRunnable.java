package unnamed;

import java.util.List;

/**
 * Saves the merged lists on the main thread and marks the earlier batch as read.
 */
final class ApplyRunnable implements Runnable {
    final HistoryMessageLoader owner;
    final List messages;
    final List converted;
    final List newMessages;

    ApplyRunnable(HistoryMessageLoader owner, List messages, List converted, List newMessages) {
        this.owner = owner;
        this.messages = messages;
        this.converted = converted;
        this.newMessages = newMessages;
    }

    @Override
    public final void run() {
        // An empty merge keeps the previous cached lists.
        if (messages.size() > 0) {
            owner.messageInfos = messages;
            owner.chatMessages = converted;
        }
        owner.markRead(newMessages);
    }
}
