/*
 * Toolbar callback for the trumpet target-select page: back leaves the page, a title tap scrolls
 * the target list to its first row, and share opens the share panel with the fragment's page
 * parameters and items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;

public final class TrumpetSelectListPageCallback extends BaseBackListener {

    final GuildTrumpetSelectListFragment fragment;

    public TrumpetSelectListPageCallback(GuildTrumpetSelectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        fragment.getTargetListView().setSelection(0);
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().show(fragment.getActivity(), fragment.getToolBar(), fragment.getPageParams(), fragment.getShareItems());
    }
}
