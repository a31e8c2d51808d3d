/*
 * Title-bar listener for the member level setting screen: back maps to the fragment's
 * onBackPressed, and a title tap calls reloadPage to reload the screen.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildMemberLevelSettingFragment;

/**
 * 梯队身份设置界面的返回监听
 */
public final class GuildMemberLevelBackListener extends BaseBackListener {
    final GuildMemberLevelSettingFragment fragment;

    public GuildMemberLevelBackListener(GuildMemberLevelSettingFragment fr) {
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
