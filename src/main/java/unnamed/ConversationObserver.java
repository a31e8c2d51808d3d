/*
 * Base for conversation watchers: the biz types are fixed at construction, and subclasses supply
 * the load and change callbacks.
 */
package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.List;

/**
 * Watches the conversations of some biz types; ConversationDispatcher keeps it in its observer
 * set of each of these types and reports every change of their conversations.
 */
public abstract class ConversationObserver {
    /**
     * Kept by reference; ConversationLoadCallback passes in the shared
     * ConversationListManager.bizTypes array.
     */
    public final int[] bizTypes;

    public ConversationObserver(int[] bizTypes) {
        this.bizTypes = bizTypes;
    }

    /**
     * @param conversation the changed conversation (a copy)
     * @param removed      true if the conversation was removed
     */
    public abstract void onConversationChanged(ConversationInfo conversation, boolean removed);

    /**
     * Called on the main thread with the loaded conversations (copies), already sorted.
     */
    public abstract void onConversationsLoaded(List<ConversationInfo> conversations);
}
