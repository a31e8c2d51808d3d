/*
 * Click handler for the guest list's load-more footer. It requests the next page only when the
 * first-load flag is clear and pages remain, and otherwise just refreshes the footer.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.GuestListFragment;

public final class GuestListLoadMoreClickListener implements View.OnClickListener {
    final GuestListFragment fragment;

    public GuestListLoadMoreClickListener(GuestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if(!GuestListFragment.isFirstLoad(this.fragment)) {
            // With current page 2 of 3 it requests nextPage; with page 3 of 3 it only refreshes
            // the footer.
            if(GuestListFragment.getCurrentPage(this.fragment) < GuestListFragment.getTotalPage(this.fragment)) {
                GuestListFragment.requestGuestPage(this.fragment, GuestListFragment.getNextPage(this.fragment));
            } else {
                GuestListFragment.refreshFooter(this.fragment);
            }
        } else {
            GuestListFragment.refreshFooter(this.fragment);
        }

    }
}
