package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;

/**
 * Toolbar callbacks for the target selection page.
 */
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
        GuildTrumpetSelectListFragment.getListView(fragment).setSelection(0);
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().share(fragment.getActivity(), GuildTrumpetSelectListFragment.getToolBar(fragment), fragment.getPageParams(), fragment.getShareItems());
    }
}
