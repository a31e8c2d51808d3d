package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;

/**
 * Implementation of {@link TextView.OnEditorActionListener} used to listen to keyboard input and send a request to perform a search action
 * with the current query string.
 */
public final class SearchGroupResultEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Result fragment whose search box is read for a new search.
     */
    final SearchGroupResultFragment fragment;

    public SearchGroupResultEditorActionListener(SearchGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the search IME action starts a search; the method still returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            CharSequence cs = SearchGroupResultFragment.getSearchInput(this.fragment).getText();
            // Trimmed so surrounding spaces do not change the query.
            String name = cs.toString().trim();
            SearchGroupResultFragment.triggerSearch(this.fragment, name);
            // Keyboard is hidden once the search has started.
            this.fragment.hideKeyboard();
        }
        return false;
    }
}
