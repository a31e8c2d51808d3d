/*
 * Click listener for the edit screen's more menu. It does not act at once; it stores a
 * GuildModifyMenuItemListener for the clicked view as the dialog's dismissListener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildModifyFragment;

/**
 * 修改梯队信息更多菜单点击监听
 */
public final class GuildModifyMenuListener implements DialogClickListener {
    final GuildModifyFragment fragment;

    public GuildModifyMenuListener(GuildModifyFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        dialog.dismissListener = new GuildModifyMenuItemListener(this, view);
    }
}
