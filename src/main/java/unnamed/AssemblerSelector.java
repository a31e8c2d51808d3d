/*
 * Maps assembler ids to handlers and returns the id of the first handler that accepts a
 * conversation; the observer field is only stored here.
 */
package unnamed;

import android.util.SparseArray;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * Picks the assembler a conversation belongs to: the first registered handler that accepts it.
 */
public final class AssemblerSelector {
    /**
     * SparseArray iterates in ascending key order, so when several handlers accept, the lowest id
     * wins.
     */
    private final SparseArray<AssembledConversationHandler> handlers = new SparseArray<>();
    /** The observer whose conversations are assembled; null while no list is loaded. */
    public ConversationObserver observer;

    public final void register(int assemblerId, AssembledConversationHandler handler) {
        // Registering an id that already exists replaces its handler.
        handlers.put(assemblerId, handler);
    }

    public final void setObserver(ConversationObserver observer) {
        this.observer = observer;
    }

    /**
     * @return the assembler id, or 0 if the conversation stays in the top-level list
     */
    public final int select(ConversationInfo conversation) {
        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.valueAt(i).accept(conversation)) {
                return handlers.keyAt(i);
            }
        }
        // Also the result when no handler is registered at all.
        return 0;
    }
}
