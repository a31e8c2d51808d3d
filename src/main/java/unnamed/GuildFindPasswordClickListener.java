/*
 * Click listener whose only job is to call GuildFindPasswordFragment.openContactDialog with the
 * held fragment; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;

/**
 * 提示无预留手机号调用客服的点击监听
 */
public final class GuildFindPasswordClickListener
        implements View.OnClickListener {
    final GuildFindPasswordFragment fragment;

    public GuildFindPasswordClickListener(GuildFindPasswordFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onClick(View v) {
        GuildFindPasswordFragment.openContactDialog(fragment);
    }
}
