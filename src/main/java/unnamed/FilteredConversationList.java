/*
 * Static helper that copies the conversations a Filter accepts into a new SortedConversationList
 * that shares the source's indexes.
 */
package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a conversation list holding the conversations of another list that a filter accepts.
 */
public final class FilteredConversationList {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private FilteredConversationList() {
    }

    @SuppressWarnings("unchecked")
    public static SortedConversationList withFilter(SortedConversationList source, Filter<ConversationInfo> filter) {
        ArrayList<ConversationInfo> accepted = new ArrayList<>();
        // Walks the source's backing list in order and keeps each item the filter accepts; an
        // empty source, or a filter that accepts nothing, gives an empty list.
        for (ConversationInfo conversation : (List<ConversationInfo>) source.delegate) {
            if (filter.accept(conversation)) {
                accepted.add(conversation);
            }
        }
        // The accepted items keep the source's order, so no comparator is needed.
        return new SortedConversationList(accepted, source.indexes, null);
    }
}
