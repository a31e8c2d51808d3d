package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarHomeFragmentEx;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Drives pull-to-refresh on the star home page: it allows a pull only when the header is fully
 * shown and the current tab permits it, and a refresh reloads both the tab's web page and the star
 * detail.
 */
public final class StarHomePtrHandler implements RefreshHandler {
    final StarHomeFragmentEx fragment;

    public StarHomePtrHandler(StarHomeFragmentEx starHomeFragmentEx) {
        this.fragment = starHomeFragmentEx;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        boolean blocked;
        int i = StarHomeFragmentEx.getTabPagerView(this.fragment).getCurrentItem();
        WebPageHost currentTabFragment = this.fragment.getTab(i);
        // A tab that is missing or not Cancellable blocks refresh; a Cancellable tab blocks it
        // while isCancelled returns true.
        if (currentTabFragment != null && (currentTabFragment instanceof Cancellable)) {
            blocked = ((Cancellable) currentTabFragment).isCancelled();
        } else {
            blocked = true;
        }
        // Example: header top 0 and tab not cancelled gives true; header scrolled to a top of -120
        // gives false whatever the tab says.
        return StarHomeFragmentEx.getBaseInfoLayout(this.fragment).getTop() == 0 && !blocked;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The current index here comes from getPagerView, while checkCanDoRefresh reads
        // getTabPagerView.
        int i = StarHomeFragmentEx.getPagerView(this.fragment).getCurrentItem();
        WebPageHost currentTabFragment = this.fragment.getTab(i);
        if (currentTabFragment != null) {
            // With no tab at that index, only the star detail is reloaded.
            currentTabFragment.reloadPage();
        }
        // Reloads the star detail for the stored ucid; the result arrives through the fragment's
        // detail request listener.
        StarHomeFragmentEx.loadStarDetailOf(this.fragment, StarHomeFragmentEx.getStarUcid(this.fragment));
    }

    @Override
    public final void onScrollStateChanged(int i) {
    }
}
