/*
 * Keyboard action handler for the new-friend search field: the search action runs the fragment's
 * static doSearch and then hides the keyboard, while every other action passes through untouched.
 * The fragment is stored at construction and is the only state the listener has.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.im.biz.friend.fragment.FriendSearchNewFriendFragment;

public final class NewFriendSearchEditorActionListener implements TextView.OnEditorActionListener {
    final FriendSearchNewFriendFragment fragment;

    public NewFriendSearchEditorActionListener(FriendSearchNewFriendFragment friendSearchNewFriendFragment) {
        fragment = friendSearchNewFriendFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search editor action searches. Returning false lets the editor keep its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            FriendSearchNewFriendFragment.doSearch(fragment);
            fragment.hideKeyboard();
        }
        return false;
    }
}
