/*
 * Load callback for the first page of join-guild approvals. It always hides the loading view
 * first. It then either passes the returned Bundle to the fragment's onPageDataLoaded or switches
 * the same view to its network error state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

/**
 * First page of the join-guild approval list: ends the loading view and hands the page to the
 * fragment. A failed load shows the network error view, whose tap reloads.
 */
public final class GuildApproveCallback implements LoadCallback {
    final GuildApproveFragment fragment;

    public GuildApproveCallback(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object param) {
        // The cast assumes the loader delivers a Bundle; any other type throws before the loading
        // view is hidden.
        Bundle bundle = (Bundle) param;
        CommonViewHelper.toggleLoadingView(GuildApproveFragment.getLoadingView(fragment), false);
        // The class loader is set first so JoinGuildApproveInfo items can be unparcelled.
        bundle.setClassLoader(JoinGuildApproveInfo.class.getClassLoader());
        GuildApproveFragment.onPageDataLoaded(fragment, bundle);
    }

    @Override
    public final void onError(int code, String msg) {
        CommonViewHelper.toggleLoadingView(GuildApproveFragment.getLoadingView(fragment), false);
        // The code and msg are not shown, so the error view looks the same for every kind of
        // failure.
        CommonViewHelper.showNetworkError(GuildApproveFragment.getLoadingView(fragment), fragment);
    }
}
