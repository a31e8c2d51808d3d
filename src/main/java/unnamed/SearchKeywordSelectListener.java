package unnamed;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchKeywordSelectListener implements SearchKeywordAdapter.PostKeywordListener {
    final SearchPostFragment fragment;
    public SearchKeywordSelectListener(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onKeywordSelected(String keyword) {
        SearchPostFragment.getSearchInput(fragment).setText(keyword);
        // Places the cursor after the inserted keyword.
        SearchPostFragment.getSearchInput(fragment).setSelection(keyword.length());
    }
}
