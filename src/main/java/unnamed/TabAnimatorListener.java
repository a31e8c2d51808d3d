package unnamed;

import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * Commits the target tab and clears the selection offset once the indicator animation ends.
 */
public final class TabAnimatorListener implements Animator2.AnimatorListener {
    final TabLayout.SlidingTabStrip indicator;
    final int tabIndex;

    public TabAnimatorListener(TabLayout.SlidingTabStrip strip, int i) {
        indicator = strip;
        tabIndex = i;
    }

    @Override
    public final void onAnimationStart(Animator2 animator) {
    }

    @Override
    public final void onAnimationEnd(Animator2 animator) {
        TabLayout.SlidingTabStrip.setSelectedPosition(indicator, tabIndex);
        TabLayout.SlidingTabStrip.resetSelectionOffset(indicator);
    }

    @Override
    public final void onAnimationCancel(Animator2 animator) {
        // A cancelled animation still commits the target tab, so the selection does not stay
        // half-way.
        TabLayout.SlidingTabStrip.setSelectedPosition(indicator, tabIndex);
        TabLayout.SlidingTabStrip.resetSelectionOffset(indicator);
    }

    @Override
    public final void onAnimationRepeat(Animator2 animator) {
    }
}
