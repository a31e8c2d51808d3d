/*
 * Passes each change of the top-chat toggle to updateTopChat. It reaches the fragment through the
 * ConversationLoadListener that created it and attached it to the toggle.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

final class MuteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ConversationLoadListener parent;

    MuteCheckedListener(ConversationLoadListener conversationLoadListener) {
        parent = conversationLoadListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatFriendDetailFragment.updateTopChat(parent.fragment, isChecked);
    }
}
