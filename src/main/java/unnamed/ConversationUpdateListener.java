package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * Restarts history loading when the open chat's conversation changes.
 */
final class ConversationUpdateListener implements ConversationChangeListener {
    final ChatView presenter;

    ConversationUpdateListener(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConversationUpdated(final int bizType, final long targetId, final ConversationInfo conversation) {
        // Updates for any other conversation are ignored.
        if (!(bizType == presenter.getBizType() && targetId == presenter.targetId)) {
            return;
        }

        if (conversation != null) {
            HistoryMessageLoader loader = presenter.historyLoader;
            final int unreadCount = conversation.getUnreadCount();
            // The unread count is capped at 999, the same limit used for the unread request.
            if (unreadCount > 999) {
                loader.unreadCount = 999;
            } else {
                loader.unreadCount = unreadCount;
            }
        }

        ChatView chatView = presenter;
        // The current last index is saved first, so the loader can tell later whether to jump back
        // to it.
        chatView.historyLoader.lastLoadedIndex = chatView.getLastMessageIndex();
        chatView.historyLoader.loadHistory();
        // Hidden until the new load decides whether older messages remain.
        chatView.hideHasMore();
    }
}
