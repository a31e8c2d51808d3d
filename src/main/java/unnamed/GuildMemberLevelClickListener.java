/*
 * Click listener that calls GuildMemberLevelSettingFragment.reloadTitles on the held fragment, so
 * clicking the attached view reloads the level titles; the view argument is unused.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildMemberLevelSettingFragment;

/**
 * 梯队身份设置刷新的点击监听
 */
public final class GuildMemberLevelClickListener
        implements View.OnClickListener {
    final GuildMemberLevelSettingFragment fragment;

    public GuildMemberLevelClickListener(GuildMemberLevelSettingFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onClick(View v) {
        GuildMemberLevelSettingFragment.reloadTitles(fragment);
    }
}
