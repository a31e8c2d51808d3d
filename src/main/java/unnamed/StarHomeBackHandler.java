/*
 * Handles the star home header bar's buttons: back hides the keyboard and leaves the page, the
 * right icon notifies the fragment about the current tab, and share opens the share panel for the
 * star's tabs.
 */
package unnamed;

import cn.brivovia.sns.user.star.StarHomeFragmentEx;

public final class StarHomeBackHandler extends BaseBackListener {
    final StarHomeFragmentEx fragment;

    public StarHomeBackHandler(StarHomeFragmentEx starHomeFragmentEx) {
        this.fragment = starHomeFragmentEx;
    }

    @Override
    public final void onBackClick() {
        // The keyboard is hidden using the page view's window token before the fragment handles
        // back.
        ToastUtil.hideSoftInput(StarHomeFragmentEx.getAppContext(this.fragment), StarHomeFragmentEx.getPageView(this.fragment).getWindowToken());
        this.fragment.onBackPressed();
    }

    @Override
    public final void onIconRightClick() {
        // Before the star data has loaded, the right icon does nothing.
        if (this.fragment.isDataLoaded()) {
            int i = StarHomeFragmentEx.getTabPagerView(this.fragment).getCurrentItem();
            // The pager's current index selects the entry in the fragment list; each entry is cast
            // to WebPageHost, so a different type there would throw here.
            StarHomeFragmentEx.onTabFragmentChanged(this.fragment, (WebPageHost) StarHomeFragmentEx.getFragmentList(this.fragment).get(i));
        }
    }

    @Override
    public final void onShareClick() {
        // Sharing is skipped until the tab fragment list exists, because that list is handed to
        // the share panel.
        if (StarHomeFragmentEx.getTabFragmentList(this.fragment) != null) {
            StarHomeFragmentEx starHomeFragmentEx = this.fragment;
            ShareHelper.getInstance().showWithStat(StarHomeFragmentEx.getHeaderBar(this.fragment).getContext(), StarHomeFragmentEx.getHeaderToolBar(this.fragment), starHomeFragmentEx.getStatColumn(), starHomeFragmentEx.getPageParams(), StarHomeFragmentEx.getTabFragmentList(this.fragment));
        }
    }
}
