/*
 * Selects the tab at the position fixed when the listener was built, passing true as selectTab's
 * second argument, whenever the attached view is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

public final class GuildApplyHallItemClickListener implements View.OnClickListener {
    final GuildApplyHallFragment fragment;
    final int position;

    public GuildApplyHallItemClickListener(GuildApplyHallFragment guildapplyhallfragment, int i) {
        fragment = guildapplyhallfragment;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        fragment.selectTab(position, true);
    }
}
