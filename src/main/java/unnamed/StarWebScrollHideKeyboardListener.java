/*
 * Hides the soft keyboard whenever the star web page's scroll view scrolls, using the scroll
 * view's window token; the scroll positions are ignored, so it runs on every scroll step.
 */
package unnamed;

import android.support.v4.widget.NestedScrollView;

import cn.brivovia.sns.user.star.StarWebFragment;

public final class StarWebScrollHideKeyboardListener implements NestedScrollView.OnScrollChangeListener {
    final StarWebFragment fragment;

    public StarWebScrollHideKeyboardListener(StarWebFragment starWebFragment) {
        this.fragment = starWebFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ToastUtil.hideSoftInput(this.fragment.getContext(), StarWebFragment.getScrollView(this.fragment).getWindowToken());
    }
}
