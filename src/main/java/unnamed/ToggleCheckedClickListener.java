/*
 * Flips the disturb toggle on each click, except while the fragment reports a disturb update in
 * progress. The new state then reaches the toggle's listener, which applies the same check before
 * calling updateBlockDisturb.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

public final class ToggleCheckedClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public ToggleCheckedClickListener(ChatFriendDetailFragment bDetailFragment) {
        fragment = bDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!ChatFriendDetailFragment.isUpdatingDisturb(fragment)) {
            ChatFriendDetailFragment.getDisturbToggle(fragment).setChecked(!ChatFriendDetailFragment.getDisturbToggle(fragment).isChecked());
        }
    }
}
