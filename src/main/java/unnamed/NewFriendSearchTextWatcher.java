/*
 * Text watcher for the new-friend search field that reacts only when the text becomes empty, by
 * clearing the fragment's results; the before and after hooks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.im.biz.friend.fragment.FriendSearchNewFriendFragment;

public final class NewFriendSearchTextWatcher implements TextWatcher {
    final FriendSearchNewFriendFragment fragment;

    public NewFriendSearchTextWatcher(FriendSearchNewFriendFragment friendSearchNewFriendFragment) {
        fragment = friendSearchNewFriendFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the field clears the previous results; typing alone never starts a search.
        if (s.length() == 0) {
            // Checked on every change, so both deleting the last character and clearing the whole
            // field at once trigger it.
            FriendSearchNewFriendFragment.clearSearchResult(fragment);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
