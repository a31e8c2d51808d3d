/*
 * Reports a finished join-guild approval. It tags the result bundle with page type 0, the
 * adapter's approve type and the opinion, then broadcasts it under the same notification name the
 * gift listener uses.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.JoinGuildApproveListAdapter;

public class JoinGuildApproveResultListener extends IResultListener {
    final JoinGuildApproveListAdapter adapter;
    final int approveType;

    public JoinGuildApproveResultListener(JoinGuildApproveListAdapter joinGuildApproveAdapter, int i) {
        this.adapter = joinGuildApproveAdapter;
        this.approveType = i;
    }

    /**
     * Keys are added to the incoming bundle, so a null bundle would fail here. Page type 0 is the
     * only value that tells this result apart from a gift result.
     */
    public void onResult(Bundle data) {
        data.putInt("approve_page_type", 0);
        data.putInt("approve_join_guild_type", JoinGuildApproveListAdapter.getApproveType(this.adapter));
        data.putInt("approve_opinion", this.approveType);
        JoinGuildApproveListAdapter.getEnvironment(this.adapter).sendNotification(Notification.obtain("guild_approve_join_guild_success", data));
    }
}
