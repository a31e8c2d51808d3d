/*
 * Holds the fragment it was built with and, when execute runs, passes it to GuildApproveFragment's
 * static reloadData; no other state or logic is involved.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;

/**
 * After a failed single join approval is confirmed, the list is loaded again.
 */
public final class JoinGuildFailListener implements ApproveActionCallback {
    final GuildApproveFragment fragment;

    public JoinGuildFailListener(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        GuildApproveFragment.reloadData(fragment);
    }
}
