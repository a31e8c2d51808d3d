package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

/**
 * The position is stored but unused; the click only calls the static onGeneralClick.
 */
public final class GuildApplyHallInfoClickListener implements View.OnClickListener {
    final GuildApplyHallFragment fragment;
    final int position;

    public GuildApplyHallInfoClickListener(GuildApplyHallFragment guildapplyhallfragment, int i) {
        fragment = guildapplyhallfragment;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        GuildApplyHallFragment.onGeneralClick();
    }
}
