/*
 * Pull-to-refresh handler for a MyThreadsFragment that turns pulling off: checkCanDoRefresh
 * returns false unconditionally, and the begin and scroll callbacks do nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class MyThreadsEmptyPullHandler implements RefreshHandler {
    final MyThreadsFragment fragment;

    public MyThreadsEmptyPullHandler(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        // Returning false tells PtrFrameLayout not to start a refresh from a pull, so nothing here
        // runs on a gesture.
        return false;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public final void onScrollStateChanged(int i) {
    }
}
