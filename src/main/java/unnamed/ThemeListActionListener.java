/*
 * Scroll direction callback for the theme list. Scrolling up asks the fragment to show the
 * floating button. Scrolling down calls setShown on the floating button layout with false as its
 * first argument.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;

/**
 * 监听滚动事件执行相应的操作
 *
 */
public final class ThemeListActionListener implements ScrollDirectionCallback {
    final ThemeListFragment fragment;
    public ThemeListActionListener(ThemeListFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onScrollUp() {
        ThemeListFragment.triggerShowFloatButton(fragment);
    }

    @Override
    public final void onScrollDown() {
        ThemeListFragment.getFloatButtonLayout(fragment).setShown(false, true, false);
    }
}
