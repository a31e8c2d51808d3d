package unnamed;

import android.support.v4.widget.NestedScrollView;

import cn.brivovia.sns.user.star.StarWebFragment;

/**
 * Hides the keyboard when the star web page scroll view reports a scroll.
 */
public final class StarWebScrollHideKeyboardListener implements NestedScrollView.b {
    final StarWebFragment fragment;

    public StarWebScrollHideKeyboardListener(StarWebFragment starWebFragment) {
        this.fragment = starWebFragment;
    }

    @Override
    public final void a() {
        ToastUtil.hideSoftInput(this.fragment.getContext(), StarWebFragment.getScrollView(this.fragment).getWindowToken());
    }
}
