package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

/**
 * Title-bar listener for the guild settings page; every action is forwarded to the fragment it was
 * built with.
 */
public final class GuildSettingBackHandler extends BackListener {
    final GuildSettingFragment fragment;

    @Override
    public void onTitleClick() {
        this.fragment.reloadPage();
    }

    @Override
    public void showGuildShare() {
        // Shares using the fragment's activity, toolbar, page parameters and share items.
        ShareHelper.getInstance().share(this.fragment.getActivity(), GuildSettingFragment.getToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
    }

    public GuildSettingBackHandler(GuildSettingFragment guildSettingFragment) {
        this.fragment = guildSettingFragment;
    }

    @Override
    public void onBackPressed() {
        this.fragment.onBackPressed();
    }
}
