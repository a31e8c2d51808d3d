package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;

/**
 * Implementation of {@link View.OnClickListener} used to handle clicks on the search button in action bar.
 */
public final class SearchGroupResultClickListener implements View.OnClickListener {

    /**
     * Fragment whose search box supplies the query.
     */
    final SearchGroupResultFragment fragment;

    public SearchGroupResultClickListener(SearchGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CharSequence cs = SearchGroupResultFragment.getSearchInput(this.fragment).getText();
        // Same trimmed query as the keyboard action; the keyboard is left open.
        SearchGroupResultFragment.triggerSearch(this.fragment, cs.toString().trim());
    }
}
