/*
 * Click listener that refreshes the guild info settings screen by calling the static
 * GuildInfoSettingsFragment.refresh with the held fragment; the clicked view is not examined.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildInfoSettingsFragment;

/**
 * 刷新公会信息
 */
public final class GuildInfoSettingsClickListener
        implements View.OnClickListener {

    final GuildInfoSettingsFragment fragment;
    public GuildInfoSettingsClickListener(GuildInfoSettingsFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onClick(View v) {
        GuildInfoSettingsFragment.refresh(fragment);
    }
}
