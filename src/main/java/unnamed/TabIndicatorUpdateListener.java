/*
 * Animator update listener that moves the sliding tab strip's indicator between two positions. On
 * each frame it passes each edge's start, end and the animator's current fraction to
 * TabLayout.lerp, and sets the indicator's edges to the results.
 */
package unnamed;

import android.animation.ValueAnimator;

import cn.brivovia.library.uilib.generic.TabLayout;

public final class TabIndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TabLayout.SlidingTabStrip indicator;
    final int endLeft;
    final int endRight;
    final int startLeft;
    final int startRight;
    
    public TabIndicatorUpdateListener(TabLayout.SlidingTabStrip strip, int fromLeft, int toLeft, int fromRight, int toRight) {
        indicator = strip;
        startLeft = fromLeft;
        endLeft = toLeft;
        startRight = fromRight;
        endRight = toRight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animated fraction is the interpolated progress, normally running from 0 at the start
        // to 1 at the end.
        float fraction = animator.getAnimatedFraction();
        TabLayout.SlidingTabStrip.setIndicatorPosition(indicator, TabLayout.lerp(startLeft, endLeft, fraction), TabLayout.lerp(startRight, endRight, fraction));
    }
}
