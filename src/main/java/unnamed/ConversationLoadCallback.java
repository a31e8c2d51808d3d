/*
 * Connects the manager to the conversation source. On load it registers itself as the observer of
 * the manager and the selector under the manager's lock, then hands over the list; each later
 * change is passed on as it is.
 */
package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.List;

/**
 * The conversation list manager's observer: takes the loaded conversations (command 13) and
 * every later change of them.
 */
public final class ConversationLoadCallback extends ConversationObserver {
    final ConversationListManager manager;

    public ConversationLoadCallback(ConversationListManager manager) {
        super(ConversationListManager.bizTypes);
        this.manager = manager;
    }

    @Override
    public final void onConversationsLoaded(List<ConversationInfo> conversations) {
        synchronized (manager.lock) {
            manager.conversationObserver = this;
            manager.selector.setObserver(this);
        }
        // Called outside the lock, after the observer has been set.
        manager.setConversations(conversations);
    }

    @Override
    public final void onConversationChanged(ConversationInfo conversation, boolean removed) {
        manager.onConversationChanged(conversation, removed);
    }
}
