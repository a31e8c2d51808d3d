/*
 * Applies a loaded conversation to the detail fragment. It stores the conversation, restores the
 * top-chat toggle from the conversation's flag, then enables the toggle and attaches a
 * MuteCheckedListener so that later user changes reach updateTopChat.
 */
package unnamed;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class ConversationLoadListener implements ConversationChangeListener {
    final ChatFriendDetailFragment fragment;

    public ConversationLoadListener(ChatFriendDetailFragment bDetailFragment) {
        fragment = bDetailFragment;
    }

    @Override
    public final void onConversationUpdated(int bizType, long id, ConversationInfo conversation) {
        // The conversation is stored even when it is null. The toggle is still enabled and wired
        // below, keeping its current checked state.
        ChatFriendDetailFragment.setConversation(fragment, conversation);
        if (conversation != null) {
            // The checked state comes from whether the conversation has flag 4 set.
            ChatFriendDetailFragment.getTopChatToggle(fragment).setChecked(conversation.hasFlag(4));
        }
        ChatFriendDetailFragment.getTopChatToggle(fragment).setEnabled(true);
        // Each call replaces the previous listener with a new one. Because the new listener is
        // attached after setChecked, it does not see the restored value.
        ChatFriendDetailFragment.getTopChatToggle(fragment).setOnCheckedChangeListener(new MuteCheckedListener(this));
    }
}
