/*
 * Toolbar callback for spokesman settings: back leaves the screen, a title tap reloads the page,
 * and more opens the share panel anchored to the fragment's toolbar.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.SpokeSettingFragment;

public final class SpokeSettingCallback extends BaseBackListener {

    final SpokeSettingFragment fragment;

    public SpokeSettingCallback(SpokeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // Unlike GuildHomeCallback, the reload here is unconditional.
        this.fragment.reloadPage();
    }

    @Override
    public final void onMoreClick() {
        // The panel gets the activity, the toolbar as anchor, the page parameters and the share
        // items.
        ShareHelper.getInstance().show(
                this.fragment.getActivity(),
                SpokeSettingFragment.getToolBar(this.fragment),
                this.fragment.getPageParams(),
                this.fragment.getShareItems());
    }
}
