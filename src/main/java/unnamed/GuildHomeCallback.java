/*
 * Toolbar callback for the guild home page: back leaves the page, the title reloads it, more opens
 * the share panel, and share sends the page's share parameters.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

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
        // Reload only happens when refreshEmptyLayout returns true.
        if (this.fragment.refreshEmptyLayout()) {
            this.fragment.reloadPage();
        }
    }

    @Override
    public final void onMoreClick() {
        ShareHelper.getInstance().show(
                this.fragment.getActivity(),
                this.fragment.subToolBar,
                this.fragment.getPageParams(),
                this.fragment.getShareItems());
    }

    @Override
    public final void onShareClick() {
        // With no share parameters nothing is reported or shared; otherwise the stat is reported
        // before the share starts.
        if (this.fragment.shareParameter != null) {
            StatReporter.reportShareStat(this.fragment.shareParameter);
            ShareUtils.share(this.fragment.getActivity(), this.fragment.shareParameter);
        }
    }
}
