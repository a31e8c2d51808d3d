/*
 * Click listener that forwards each click to GuildManagerFragment's static reloadData, passing the
 * fragment it was built with; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;

/**
 * Tapping the error state of the guild management page loads the menu again.
 */
public final class StateViewListener implements View.OnClickListener {
    final GuildManagerFragment fragment;

    public StateViewListener(GuildManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuildManagerFragment.reloadData(fragment);
    }
}
