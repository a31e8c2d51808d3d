/*
 * Click handler that delegates to the result fragment's static next-page loader; the footer and
 * the error view can share one instance, since it holds no state but the fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

/**
 * Footer and error-state taps on the approval search result page: load the next page of results.
 */
public final class SearchApproveLoadListener implements View.OnClickListener {
    final SearchApproveResultFragment fragment;

    public SearchApproveLoadListener(SearchApproveResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SearchApproveResultFragment.loadNextPage(fragment);
    }
}
