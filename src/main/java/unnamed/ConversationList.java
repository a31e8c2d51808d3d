/*
 * Adds assembler bookkeeping to SortedConversationList: three maps keyed by assembler id hold each
 * assembler's members, summary row and read time. ConversationListManager fills them alongside the
 * top-level rows.
 */
package unnamed;

import android.util.SparseArray;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.Comparator;
import java.util.List;

/**
 * The top-level conversation list: conversations that belong to no assembler, plus one summary
 * row (biz type Assembler, target id = assembler id, flag 32) per assembler, whose members are
 * kept in their own sorted list.
 */
public final class ConversationList extends SortedConversationList {
    /** Members of each assembler, by assembler id. */
    public final SparseArray<SortedConversationList> assemblerLists = new SparseArray<>();
    /** The summary row of each assembler, by assembler id. */
    public final SparseArray<ConversationInfo> assemblerItems = new SparseArray<>();
    /** The timestamp up to which each assembler was read, by assembler id. */
    public final SparseArray<Long> clearReadTimes = new SparseArray<>();

    public ConversationList(List<ConversationInfo> delegate, int[] indexes, Comparator<ConversationInfo> comparator) {
        // ConversationListManager passes the comparator it uses for every list, so summary rows
        // and plain rows sort together.
        super(delegate, indexes, comparator);
    }

    /**
     * @return the members of the assembler, or null if it has none
     */
    public final SortedConversationList getItemList(int assemblerId) {
        // SparseArray.get returns null for an id with no entry.
        return assemblerLists.get(assemblerId);
    }

    /**
     * Re-sorts after a change of the conversation and tells the listener.
     */
    public final void updateConversation(ConversationInfo conversation) {
        // A conversation held only in an assembler's member list is not in this list, so it is
        // left untouched here.
        if (contains(conversation)) {
            resortAndNotify(conversation);
        }
    }
}
