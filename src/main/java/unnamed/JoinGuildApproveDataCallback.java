/*
 * Hands each later page of join-guild approvals to the fragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

/**
 * Passes later pages of the join-guild approval list to the fragment.
 */
public final class JoinGuildApproveDataCallback implements LoadCallback {
    final GuildApproveFragment fragment;

    public JoinGuildApproveDataCallback(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object param) {
        // param must be a Bundle; anything else throws ClassCastException.
        Bundle bundle = (Bundle) param;
        // Sets the class loader of the JoinGuildApproveInfo class so its parcelled entries can be
        // read from the Bundle.
        bundle.setClassLoader(JoinGuildApproveInfo.class.getClassLoader());
        GuildApproveFragment.onPageDataLoaded(fragment, bundle);
    }

    /**
     * Load errors are ignored here.
     */
    @Override
    public final void onError(int code, String msg) {
    }
}
