/*
 * Refresh handler for a PtrListView that declines every pull-to-refresh check and ignores the
 * refresh-begin and scroll-state callbacks.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class PtrListViewRefreshHandler implements RefreshHandler {
	final PtrListView listView;

	public PtrListViewRefreshHandler(PtrListView ptrListView) {
		listView = ptrListView;
	}

	@Override
	public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {}

	@Override
	public final boolean checkCanDoRefresh(View frameLayout) {
		// Answering false to every check reports that a refresh cannot start.
		return false;
	}

	@Override
	public final void onScrollStateChanged(int i) {}

}
