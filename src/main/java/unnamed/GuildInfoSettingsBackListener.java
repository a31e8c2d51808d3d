/*
 * Title-bar listener for the guild info settings screen: the back button calls the fragment's
 * onBackPressed, and a tap on the title reloads the page.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildInfoSettingsFragment;

/**
 * 公会信息返回监听
 */
public final class GuildInfoSettingsBackListener extends BaseBackListener {
    final GuildInfoSettingsFragment fragment;

    public GuildInfoSettingsBackListener(GuildInfoSettingsFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        fragment.reloadPage();
    }
}
