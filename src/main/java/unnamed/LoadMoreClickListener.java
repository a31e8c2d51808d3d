/*
 * Click handler on the search results screen that loads the fragment's next page while its page
 * info reports pages remaining, and otherwise asks the fragment to update its load state.
 */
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
        // Null page info also goes to the else branch.
        if (SearchPostFragment.accessPageInfo(fragment) != null
        		&& SearchPostFragment.accessPageInfo(fragment).currPage < SearchPostFragment.accessPageInfo(fragment).totalPage) {
        	fragment.loadPage(SearchPostFragment.accessPageInfo(fragment).nextPage);
        } else {
            SearchPostFragment.accessUpdateLoadState(fragment);
        }
    }
}
