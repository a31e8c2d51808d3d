/*
 * Reads the query from the fragment's search box at click time and passes it trimmed to the
 * fragment's static search trigger.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;

/**
 * Implementation of {@link View.OnClickListener} used to handle clicks on the search button.
 */
public final class SearchGroupRetryClickListener implements View.OnClickListener {

    /**
     * Fragment whose search box holds the query.
     */
    final SearchGroupFragment fragment;

    public SearchGroupRetryClickListener(SearchGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The text is read on each click, so edits since the last search are included.
        CharSequence groupName = SearchGroupFragment.getSearchInput(this.fragment).getText();
        // Same trimmed query as the keyboard search action, but the keyboard is left open.
        SearchGroupFragment.triggerSearch(this.fragment, groupName.toString().trim());
    }
}
