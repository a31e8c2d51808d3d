package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;

/**
 * Implementation of {@link android.widget.TextView.OnEditorActionListener} used to listen to keyboard input and send a
 * request to perform a search action with the current query string.
 * <p>
 * Event  {@link android.view.inputmethod.EditorInfo#IME_ACTION_SEARCH}
 */
public final class SearchGroupEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Fragment whose search box is read and whose search is run.
     */
    final SearchGroupFragment fragment;

    public SearchGroupEditorActionListener(SearchGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the IME search action starts a search; other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            CharSequence groupName = SearchGroupFragment.getSearchInput(this.fragment).getText();
            // Trimmed so leading or trailing spaces do not change the query.
            String name = groupName.toString().trim();
            SearchGroupFragment.triggerSearch(this.fragment, name);
            // Keyboard is hidden after the search starts.
            this.fragment.hideKeyboard();
        }
        // Returning false lets the system still run its default handling of the action.
        return false;
    }
}
