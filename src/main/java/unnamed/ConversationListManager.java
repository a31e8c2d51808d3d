/*
 * Holds the full sorted list of conversations and builds the top-level ConversationList from it.
 * When AssemblerSelector picks a non-zero assembler id, a conversation goes into that assembler's
 * member list and the summary row is recomputed; otherwise it goes straight into the top-level
 * list. setConversations loads everything and calls rebuildGroups, and onConversationChanged then
 * moves single conversations out and back in, so both lists and the summary rows match
 * conversations.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jiuyou.gx.R;

/**
 * Keeps the conversation lists the views show: every conversation of the IM biz types
 * (conversations) and the top-level list (conversationList), where the conversations an
 * assembler takes are folded into one summary row per assembler.
 */
@SuppressWarnings("unchecked")
public final class ConversationListManager {
    /** The biz types whose conversations are listed. */
    public static final int[] bizTypes = {ChatConstants.ChatType.GroupChat.value, ChatConstants.ChatType.SingleChat.value,
            ChatConstants.ChatType.OfficialChat.value, ChatConstants.ChatType.PublicAccount.value};

    /**
     * Taken by ConversationLoadCallback while it installs itself as observer; the methods of this
     * class do not take it.
     */
    public final Object lock = new Object();
    private final Context context;
    /** The assemblers, by assembler id. */
    public final SparseArray<AssembledConversationHandler> handlers = new SparseArray<>();
    public final AssemblerSelector selector = new AssemblerSelector();
    public ConversationObserver conversationObserver;
    /** True while the list is being loaded. */
    public boolean rebuilding;
    /** Every conversation; null until loaded. */
    public SortedConversationList conversations;
    /** The top-level list; it stays the same object, so views bound early see the load. */
    public final ConversationList conversationList;
    /**
     * Assembler ids missing here read as false, so summary rows show their unread count by
     * default.
     */
    private final SparseBooleanArray foldedIds = new SparseBooleanArray();
    /**
     * One comparator for every list, so the full list, the top-level list and each member list
     * sort alike.
     */
    private final Comparator<ConversationInfo> comparator = new PinnedFirstComparator(this);

    public ConversationListManager(Context context) {
        this.context = context;
        this.conversationList = new ConversationList(new ArrayList<ConversationInfo>(), bizTypes, comparator);
    }

    /**
     * @return the members of the assembler, or null if it has none
     */
    public final SortedConversationList getAssembledList(int assemblerId) {
        return conversationList.getItemList(assemblerId);
    }

    /**
     * Takes the loaded conversations and assembles the top-level list from them.
     */
    final void setConversations(List<ConversationInfo> loaded) {
        // The loaded list is copied, so later adds and removes do not touch the caller's list.
        conversations = new SortedConversationList(new ArrayList<>(loaded), bizTypes, comparator);
        rebuilding = false;
        rebuildGroups();
    }

    /**
     * Puts every conversation in the top-level list or its assembler again, as after a change of
     * what the assemblers take.
     */
    public final void rebuildGroups() {
        if (conversations == null) {
            return;
        }
        // All three derived structures are emptied before every conversation is placed again;
        // clearReadTimes is only overwritten, once per current handler.
        conversationList.clear();
        conversationList.assemblerLists.clear();
        conversationList.assemblerItems.clear();
        SharedPreferences preferences = AccountPreferences.getAccountPreferences(context);
        for (int i = 0; i < handlers.size(); i++) {
            int assemblerId = handlers.keyAt(i);
            // For assembler 3 the key is conv_assembler_clear_read_time_3; with no preferences or
            // no stored value the time is 0, so every member's unread count is summed.
            conversationList.clearReadTimes.put(assemblerId, preferences != null
                    ? preferences.getLong("conv_assembler_clear_read_time_" + assemblerId, 0L) : 0L);
        }
        for (ConversationInfo conversation : new ArrayList<ConversationInfo>((List<ConversationInfo>) conversations.delegate)) {
            place(conversation);
        }
        // One list-wide notification follows the per-row ones made while placing.
        conversationList.notifyListChanged();
    }

    /**
     * Applies a change reported by the conversation handler.
     */
    final void onConversationChanged(ConversationInfo changed, boolean removed) {
        if (conversations == null) {
            return;
        }
        // Conversations are matched by biz type and target id, because the changed object is a
        // separate instance.
        ConversationInfo current = conversations.getByKey(changed.getBizType(), changed.getTargetId());
        if (current != null) {
            // It is taken out of its old list first, so its old assembler's summary row is
            // recomputed without it; placing it again lets the selector choose anew with the
            // changed data.
            unplace(current);
            conversations.remove(current);
        }
        if (!removed) {
            if (current != null) {
                // An existing conversation keeps its object and takes the new fields through
                // mergeFull; a new one is added as received.
                current.mergeFull(changed);
            } else {
                current = changed;
            }
            conversations.add(current);
            conversations.resortAndNotify(current);
            place(current);
        }
    }

    /**
     * While an assembler's list is open (folded in), its summary row shows no unread count.
     */
    public final void setFolded(int assemblerId, boolean folded) {
        foldedIds.put(assemblerId, folded);
        updateAssemblerItem(assemblerId);
    }

    /**
     * Tells the views of the top-level list that it changed.
     */
    public final void notifyChanged() {
        conversationList.notifyListChanged();
    }

    private void place(ConversationInfo conversation) {
        // 0 means no assembler; with no handlers the selector is not asked and every conversation
        // stays top-level.
        int assemblerId = handlers.size() > 0 ? selector.select(conversation) : 0;
        if (assemblerId == 0) {
            conversationList.add(conversation);
            conversationList.resortAndNotify(conversation);
        } else {
            SortedConversationList members = conversationList.assemblerLists.get(assemblerId);
            // A member list is created when its assembler gets its first member.
            if (members == null) {
                members = new SortedConversationList(new ArrayList<ConversationInfo>(), bizTypes, comparator);
                conversationList.assemblerLists.put(assemblerId, members);
            }
            members.add(conversation);
            members.resortAndNotify(conversation);
            updateAssemblerItem(assemblerId);
        }
    }

    private void unplace(ConversationInfo conversation) {
        // The top-level list is tried first; otherwise the first member list that held it loses it
        // and that assembler's summary row is recomputed.
        if (conversationList.remove(conversation)) {
            return;
        }
        for (int i = 0; i < conversationList.assemblerLists.size(); i++) {
            if (conversationList.assemblerLists.valueAt(i).remove(conversation)) {
                updateAssemblerItem(conversationList.assemblerLists.keyAt(i));
                return;
            }
        }
    }

    /**
     * The summary row carries the newest member's message and the unread count of the members
     * changed after the assembler was last read; it leaves the list with its last member.
     */
    private void updateAssemblerItem(int assemblerId) {
        SortedConversationList members = conversationList.assemblerLists.get(assemblerId);
        ConversationInfo item = conversationList.assemblerItems.get(assemblerId);
        // With no members left, the summary row leaves both the top-level list and the map.
        if (members == null || members.isEmpty()) {
            if (item != null) {
                conversationList.assemblerItems.remove(assemblerId);
                conversationList.remove(item);
            }
            return;
        }
        ConversationInfo latest = null;
        int unreadCount = 0;
        long clearReadTime = conversationList.clearReadTimes.get(assemblerId, 0L);
        for (ConversationInfo member : (List<ConversationInfo>) members.delegate) {
            if (latest == null || member.getTimestamp() > latest.getTimestamp()) {
                latest = member;
            }
            // For example, members at time 100 with 2 unread and at 300 with 1 unread, read up to
            // 200, give latest = the one at 300 and an unread count of 1.
            if (member.getTimestamp() > clearReadTime) {
                unreadCount += member.getUnreadCount();
            }
        }
        boolean added = item == null;
        if (added) {
            item = new ConversationInfo();
            item.setBizType(ChatConstants.ChatType.Assembler.value);
            item.setTargetId(assemblerId);
            item.addFlag(32);
            item.setMessageTitle(context.getString(R.string.im_conversation_assembler_title));
            conversationList.assemblerItems.put(assemblerId, item);
        }
        // The timestamp is set after merge, so the row sorts by its newest member.
        item.merge(latest);
        item.setTimestamp(latest.getTimestamp());
        item.setUnreadCount(foldedIds.get(assemblerId) ? 0 : unreadCount);
        // An existing row is already in the list and is only re-sorted.
        if (added) {
            conversationList.add(item);
        }
        conversationList.resortAndNotify(item);
    }
}
