/*
 * Retry button handler for the new-friend search: a click reruns the fragment's search through its
 * static doSearch helper, the same call the keyboard search action uses.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.FriendSearchNewFriendFragment;

public final class NewFriendSearchRetryClickListener implements View.OnClickListener {
    final FriendSearchNewFriendFragment fragment;

    public NewFriendSearchRetryClickListener(FriendSearchNewFriendFragment friendSearchNewFriendFragment) {
        fragment = friendSearchNewFriendFragment;
    }

    @Override
    public final void onClick(View v) {
        // Searches immediately on click, with no extra check here.
        FriendSearchNewFriendFragment.doSearch(fragment);
    }
}
