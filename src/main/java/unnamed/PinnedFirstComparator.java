/*
 * Sorts conversations into two bands by flag 4, flagged ones first, and orders each band by larger
 * timestamp first.
 */
package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.Comparator;

/**
 * Orders conversations pinned to the top (flag 4) first, each part newest first.
 */
public final class PinnedFirstComparator implements Comparator<ConversationInfo> {
    final ConversationListManager manager;

    public PinnedFirstComparator(ConversationListManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(ConversationInfo lhs, ConversationInfo rhs) {
        boolean lhsPinned = lhs.hasFlag(4);
        if (lhsPinned != rhs.hasFlag(4)) {
            return lhsPinned ? -1 : 1;
        }
        // Arguments are swapped to sort descending: lhs 100 against rhs 200 gives a positive
        // result, so lhs goes after rhs; Long.compare avoids the overflow a subtraction could
        // cause.
        return Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
    }
}
