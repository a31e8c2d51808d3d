/*
 * Handles the apply hall toolbar. Back leaves the page, more opens the share panel, and a title
 * tap may reload the page.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

public final class GuildApplyHallNavigator extends BaseBackListener {
    final GuildApplyHallFragment fragment;

    public GuildApplyHallNavigator(GuildApplyHallFragment guildapplyhallfragment) {
        fragment = guildapplyhallfragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        ShareHelper.getInstance().show(fragment.getActivity(), GuildApplyHallFragment.getToolBar(fragment), fragment.getPageParams(), fragment.getShareItems());
    }

    @Override
    public final void onTitleClick() {
        // The page reloads only when refreshEmptyLayout returns true. When it returns false,
        // nothing else happens.
        if (fragment.refreshEmptyLayout()) {
            fragment.reloadPage();
        }
    }
}
