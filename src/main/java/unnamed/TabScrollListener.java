package unnamed;

import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * Scrolls the tab layout horizontally to each animated integer value.
 */
public final class TabScrollListener implements ValueAnimator2.UpdateListener {
    final TabLayout tabLayout;

    public TabScrollListener(TabLayout tabLayout2) {
        tabLayout = tabLayout2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator2 animator) {
        tabLayout.scrollTo(((Integer) animator.getAnimatedValue()).intValue(), 0);
    }
}
