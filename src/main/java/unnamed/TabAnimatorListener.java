/*
 * Animator listener for the sliding tab strip's indicator animation: when the animation ends or is
 * cancelled, it sets the strip's selected position to the target tab and resets its selection
 * offset.
 */
package unnamed;

import android.animation.Animator;

import cn.brivovia.library.uilib.generic.TabLayout;

public final class TabAnimatorListener implements Animator.AnimatorListener {
    final TabLayout.SlidingTabStrip indicator;
    final int tabIndex;

    public TabAnimatorListener(TabLayout.SlidingTabStrip strip, int i) {
        indicator = strip;
        tabIndex = i;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        TabLayout.SlidingTabStrip.setSelectedPosition(indicator, tabIndex);
        TabLayout.SlidingTabStrip.resetSelectionOffset(indicator);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancel repeats the end handling, so an interrupted animation still commits tabIndex as
        // the selected position.
        TabLayout.SlidingTabStrip.setSelectedPosition(indicator, tabIndex);
        TabLayout.SlidingTabStrip.resetSelectionOffset(indicator);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
