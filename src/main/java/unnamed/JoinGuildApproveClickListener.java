/*
 * Click listener that asks its fragment to load the next page of join-guild approvals.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;

/**
 * Click listener that loads the next page of join-guild approvals.
 */
public final class JoinGuildApproveClickListener implements View.OnClickListener {
    final GuildApproveFragment fragment;

    public JoinGuildApproveClickListener(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // loadNextPage is static and receives the fragment it works on.
        GuildApproveFragment.loadNextPage(fragment);
    }
}
