package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

/**
 * Saves the unread batch on the main thread and, when needed, asks for the messages between the
 * last read position and the first unread one.
 */
final class ApplyIncomingRunnable implements Runnable {
    final HistoryMessageLoader owner;
    final List messages;
    final List messagesAfter;

    ApplyIncomingRunnable(HistoryMessageLoader owner, List messages, List messagesAfter) {
        this.owner = owner;
        this.messages = messages;
        this.messagesAfter = messagesAfter;
    }

    @Override
    public final void run() {
        if (this.messages.size() > 0) {
            // The oldest unread message becomes the new first index, and the gap load below is
            // measured from it.
            owner.firstIndex = ((MessageInfo) this.messages.get(0)).getIndex();
            owner.messageInfos = this.messages;
            owner.chatMessages = this.messagesAfter;
            // 加载上次位置与第一条未读消息之间的消息
            if (owner.lastLoadedIndex >= 0 && owner.lastLoadedIndex < owner.firstIndex) {
                int remaining = owner.lastLoadedIndex - owner.firstIndex;

                // The gap ends just before the first unread message.
                int offset = owner.firstIndex - 1;
                HistoryMessageLoader loader = owner;
                List newMessages = this.messages;
                // Set before the request, and cleared by the prepend callback when the result
                // arrives.
                loader.loading = true;
                ImManager manager = ((ImManager.SingletonHolder) null).getInstance();
                int bizType = loader.chatPresenter.getBizType();
                long targetId = loader.chatPresenter.getTargetId();
                UnreadMessagesListener callback = new PrependLoadCallback(loader, newMessages);
                manager.loadMessages(bizType, targetId, offset, remaining, callback);
            }
        }
    }
}
