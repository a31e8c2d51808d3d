/*
 * Refresh handler base whose pull check allows a refresh only while the content view is scrolled
 * to its top; the begin and scroll-state hooks are empty for subclasses.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 刷新接口基类
 */
public abstract class RefreshHandlerBase implements RefreshHandler {

    /**
     * 此方法用于判断界面是否允许下拉刷新，返回体如下:
     * true表示可以进行下拉刷新
     * false表示不可以进行下拉刷新
     */
    @Override
    public final boolean checkCanDoRefresh(View view) {
        return isAtTop(view);
    }

    /**
     * Returns true when the view cannot scroll further up; result is always true, so the answer is
     * just the inverse of canScroll.
     */
    public static boolean isAtTop(View view) {
        boolean result = true;
        boolean canScroll;
        // Below API 14 a list is off the top if its first visible item is past position 0 or its
        // first child's top is above the top padding, e.g. top -5 with padding 0; an empty list
        // counts as at top.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                if (absListView.getChildCount() > 0) {
                    if ((absListView.getFirstVisiblePosition() > 0)
                            || (absListView.getChildAt(0).getTop() < absListView.getPaddingTop())) {
                        canScroll = true;
                    } else {
                        canScroll = false;
                    }
                } else {
                    canScroll = false;
                }
            } else {
                if (view.getScrollY() > 0) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
        } else {
            // Direction -1 asks whether the view can still scroll upward.
            canScroll = view.canScrollVertically(-1);
        }
        return !canScroll && result;
    }

    /**
     * 开始刷新的时候回调
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }
}
