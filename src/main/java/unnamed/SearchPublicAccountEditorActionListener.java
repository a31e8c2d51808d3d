/*
 * Starts a public account search with the trimmed text of the fragment's search input when the
 * keyboard's search action fires, then hides the keyboard. Other action ids are ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;

public final class SearchPublicAccountEditorActionListener implements TextView.OnEditorActionListener {
    final SearchPublicAccountByNameFragment fragment;

    public SearchPublicAccountEditorActionListener(SearchPublicAccountByNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            CharSequence groupName = SearchPublicAccountByNameFragment.getSearchInput(this.fragment).getText();
            String name = groupName.toString().trim();
            SearchPublicAccountByNameFragment.startSearch(this.fragment, name);
            this.fragment.hideKeyboard();
        }
        // Returning false reports the action as unconsumed, so the framework may still apply its
        // default handling.
        return false;
    }
}
