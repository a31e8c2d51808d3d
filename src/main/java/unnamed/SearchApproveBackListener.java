/*
 * Holds the search fragment and runs two of its methods in a fixed order on each click.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;

/**
 * Back and cancel buttons of the approval search page: the keyboard is hidden and the page closes.
 */
public final class SearchApproveBackListener implements View.OnClickListener {
    final SearchApproveFragment fragment;

    public SearchApproveBackListener(SearchApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Order matters: the keyboard goes first, then the page handles back.
        fragment.hideKeyboard();
        fragment.onBackPressed();
    }
}
