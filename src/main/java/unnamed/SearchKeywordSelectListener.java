/*
 * Fills the search input with a keyword picked from the history list and puts the cursor after its
 * last character, without starting a search.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchKeywordSelectListener implements PostSearchHistoryAdapter.PostKeywordListener {
    final SearchPostFragment fragment;
    public SearchKeywordSelectListener(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onKeywordSelected(String keyword) {
        SearchPostFragment.accessSearchInput(fragment).setText(keyword);
        SearchPostFragment.accessSearchInput(fragment).setSelection(keyword.length());
    }
}
