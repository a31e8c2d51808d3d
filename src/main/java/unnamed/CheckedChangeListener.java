/*
 * Sends each change of the disturb switch to the detail fragment's updateBlockDisturb, except
 * while the fragment reports that a disturb update is already running.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ChatFriendDetailFragment fragment;

    public CheckedChangeListener(ChatFriendDetailFragment bDetailFragment) {
        fragment = bDetailFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made while isUpdatingDisturb is true, including programmatic setChecked calls,
        // are dropped and do not start a second update.
        if (!ChatFriendDetailFragment.isUpdatingDisturb(fragment)) {
            ChatFriendDetailFragment.updateBlockDisturb(fragment, isChecked);
        }
    }
}
