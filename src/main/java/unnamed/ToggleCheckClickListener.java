/*
 * Flips the detail fragment's top-chat toggle on each click. The change then goes through whatever
 * checked-change listener the toggle has, such as MuteCheckedListener once a conversation has
 * loaded.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

public final class ToggleCheckClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public ToggleCheckClickListener(ChatFriendDetailFragment bDetailFragment) {
        fragment = bDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        ChatFriendDetailFragment.getTopChatToggle(fragment).setChecked(!ChatFriendDetailFragment.getTopChatToggle(fragment).isChecked());
    }
}
