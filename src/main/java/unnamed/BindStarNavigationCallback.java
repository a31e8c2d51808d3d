/*
 * Routes toolbar actions of the bind-star page to its fragment. A title tap scrolls the list to
 * its first row, back goes to the fragment's onBackPressed, and share opens the ShareHelper panel
 * anchored on the stored SubToolBar with the fragment's page params and share items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

public final class BindStarNavigationCallback extends BaseBackListener {

    final BindStarFragment fragment;
    final SubToolBar bar;


    public BindStarNavigationCallback(BindStarFragment fragment, SubToolBar bar) {
        this.fragment = fragment;
        this.bar = bar;
    }

    @Override
    public void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public void onShareClick() {
        ShareHelper.getInstance().show(this.fragment.getActivity(), this.bar, this.fragment.getPageParams(), this.fragment.getShareItems());
    }
}
