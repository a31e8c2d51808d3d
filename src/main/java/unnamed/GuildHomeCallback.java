package unnamed;

import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

/**
 * Toolbar callbacks for the guild home page.
 */
public final class GuildHomeCallback extends BaseBackListener {

    final GuildHomeFragment fragment;

    public GuildHomeCallback(GuildHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // Reload only when the fragment allows a refresh.
        if (this.fragment.canRefresh()) {
            this.fragment.reloadPage();
        }
    }

    @Override
    public final void onMoreClick() {
        ShareHelper.getInstance().showShareDialog(
                this.fragment.getActivity(),
                GuildHomeFragment.getToolBar(this.fragment),
                this.fragment.getPageParams(),
                this.fragment.getShareItems());
    }

    @Override
    public final void onShareClick() {
        // Share only once a share parameter is set; otherwise the click does nothing.
        if (GuildHomeFragment.getShareParameter(this.fragment) != null) {
            StatReporter.reportShareStat(GuildHomeFragment.getShareParameterAlt(this.fragment));
            ShareUtils.share(this.fragment.getActivity(), GuildHomeFragment.getShareParameterSecond(this.fragment));
        }
    }
}
