/*
 * Load callback for the first page of gift approvals. Both outcomes hide the loading view first;
 * then success passes the Bundle to the fragment, and failure shows a network error on that same
 * view.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

/**
 * First page of the gift approval list: ends the loading view and hands the page to the fragment.
 * A failed load shows the network error view, whose tap reloads.
 */
public final class GiftApproveCallback implements LoadCallback {
    final GiftApproveFragment fragment;

    public GiftApproveCallback(GiftApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object param) {
        // The result must be a Bundle; any other type throws here.
        Bundle bundle = (Bundle) param;
        CommonViewHelper.toggleLoadingView(GiftApproveFragment.getLoadingView(fragment), false);
        // The class loader is set first so GiftApproveInfo items can be unparcelled.
        bundle.setClassLoader(GiftApproveInfo.class.getClassLoader());
        GiftApproveFragment.onPageDataLoaded(fragment, bundle);
    }

    @Override
    public final void onError(int code, String msg) {
        CommonViewHelper.toggleLoadingView(GiftApproveFragment.getLoadingView(fragment), false);
        // The fragment is handed over as the error view's retry target.
        CommonViewHelper.showNetworkError(GiftApproveFragment.getLoadingView(fragment), fragment);
    }
}
