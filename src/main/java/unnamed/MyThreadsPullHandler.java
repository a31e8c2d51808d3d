/*
 * Pull-to-refresh gate for a MyThreadsFragment. A pull is allowed only while the tab index is 0
 * and the visible page's list sits at its very top. Once a refresh begins, it is completed at
 * once.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class MyThreadsPullHandler implements RefreshHandler {
    final MyThreadsFragment fragment;

    public MyThreadsPullHandler(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        // The list is taken from the ViewPager's current item, not the tab index; it must have no
        // child views or a first child with top 0, and RefreshHandlerBase.isAtTop must also agree,
        // so a list scrolled by even one pixel is refused.
        return MyThreadsFragment.getTabIndex(this.fragment) == 0 && ((MyThreadsFragment.getListViews(this.fragment)[MyThreadsFragment.getViewPager(this.fragment).getCurrentItem()].listView.getChildAt(0) == null || MyThreadsFragment.getListViews(this.fragment)[MyThreadsFragment.getViewPager(this.fragment).getCurrentItem()].listView.getChildAt(0).getTop() == 0) && RefreshHandlerBase.isAtTop(MyThreadsFragment.getListViews(this.fragment)[MyThreadsFragment.getViewPager(this.fragment).getCurrentItem()].listView));
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // the header is a blank spacer, so the pull only springs back
        MyThreadsFragment.getPtrLayout(this.fragment).refreshComplete();
    }

    @Override
    public final void onScrollStateChanged(int i) {
    }
}
