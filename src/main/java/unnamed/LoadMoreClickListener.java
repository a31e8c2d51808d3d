package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class LoadMoreClickListener implements View.OnClickListener {
    final SearchPostFragment fragment;
    public LoadMoreClickListener(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onClick(View view) {
        // Loads the next page only when page info exists and the current page is below the total
        // page count; otherwise only the load state is updated.
        if (SearchPostFragment.getPageInfo(fragment) != null
        		&& SearchPostFragment.getPageInfo(fragment).currPage < SearchPostFragment.getPageInfo(fragment).totalPage) {
        	fragment.loadPage(SearchPostFragment.getPageInfo(fragment).nextPage);
        } else {
            SearchPostFragment.updateLoadStateFor(fragment);
        }
    }
}
