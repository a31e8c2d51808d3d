package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

/**
 * The position is stored but this click only calls the fragment's static onEmptyClick.
 */
public final class GuildApplyHallClickListener implements View.OnClickListener {
    final GuildApplyHallFragment fragment;
    final int position;

    public GuildApplyHallClickListener(GuildApplyHallFragment guildapplyhallfragment, int i) {
        fragment = guildapplyhallfragment;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        GuildApplyHallFragment.onEmptyClick();
    }
}
