/*
 * Lets the pull-to-refresh frame start a pull on the rank list only when an estimated scroll
 * offset of the list is zero; the refresh-begin and scroll-state callbacks do nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class CategoryRankRefreshHandler implements RefreshHandler {
    final CategoryRankFragment fragment;

    public CategoryRankRefreshHandler(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(View view) {
        CategoryRankFragment fragment;
        boolean result = false;
        fragment = this.fragment;
        View firstVisibleView = fragment.ptrListView.listView.getChildAt(0);
        int scrollY;
        // An empty list has no first child and counts as scrolled to the top.
        if (firstVisibleView == null) {
            scrollY = 0;
        } else {
            int firstVisibleIndex = fragment.ptrListView.listView.getFirstVisiblePosition();
            int top = firstVisibleView.getTop();
            // The estimate negates the first child's top, adds its height times the first visible
            // position, and adds the whole list height once past position 0; first position 2, top
            // -10, height 100 and list height 800 give 10 + 200 + 800 = 1010, so the pull is
            // refused.
            int padding = (firstVisibleIndex > 0) ? fragment.ptrListView.listView.getHeight() : 0;
            scrollY = -top + firstVisibleView.getHeight() * firstVisibleIndex + padding;
        }
        return scrollY == 0 ? true : result;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onScrollStateChanged(int state) {
    }
}
