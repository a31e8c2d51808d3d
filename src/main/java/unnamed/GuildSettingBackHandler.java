/*
 * Title bar listener for the guild settings page. Back defers to the fragment's onBackPressed, and
 * a title tap reloads the page. Share opens ShareHelper with the fragment's activity, toolbar,
 * page params and share items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingBackHandler extends BaseBackListener {
    final GuildSettingFragment fragment;

    @Override
    public void onTitleClick() {
        this.fragment.reloadPage();
    }

    @Override
    public void onShareClick() {
        ShareHelper.getInstance().show(this.fragment.getActivity(), GuildSettingFragment.getToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
    }

    public GuildSettingBackHandler(GuildSettingFragment guildSettingFragment) {
        this.fragment = guildSettingFragment;
    }

    @Override
    public void onBackClick() {
        this.fragment.onBackPressed();
    }
}
