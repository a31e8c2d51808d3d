package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;

/**
 * Toolbar callbacks for the target selection page.
 */
public final class TrumpetSelectListPageCallback extends BackListener {

    final GuildTrumpetSelectListFragment fragment;

    public TrumpetSelectListPageCallback(GuildTrumpetSelectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBack() {
        fragment.onBackPressed();
    }

    @Override
    public final void onReload() {
        GuildTrumpetSelectListFragment.getListView(fragment).setSelection(0);
    }

    @Override
    public final void onShare() {
        ShareHelper.getInstance().share(fragment.getActivity(), GuildTrumpetSelectListFragment.getToolBar(fragment), fragment.getPageParams(), fragment.getShareItems());
    }
}
