/*
 * Back-bar listener for the guild option list screen; a back click simply calls the fragment's
 * onBackPressed.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildOptionFragment;

/**
 * 公会选项列表返回监听
 */
public final class GuildOptionBackListener extends BaseBackListener {
    final GuildOptionFragment fragment;

    public GuildOptionBackListener(GuildOptionFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
