/*
 * Click listener for password visibility. It first toggles the view-password check control and
 * then has the fragment run togglePasswordVisibilityFor, so the check state has already changed
 * when that call runs.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 可显示密码
 */
public final class GuildPasswordVisibilityListener implements View.OnClickListener {
    final GuildPasswordModifyFragment fragment;

    public GuildPasswordVisibilityListener(GuildPasswordModifyFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onClick(View v) {
        GuildPasswordModifyFragment.getViewPasswordCheck(fragment).toggle();
        GuildPasswordModifyFragment.togglePasswordVisibilityFor(fragment);
    }
}
