/*
 * Animator update listener that scrolls a TabLayout horizontally to each animated value, keeping
 * the vertical scroll at 0.
 */
package unnamed;

import android.animation.ValueAnimator;

import cn.brivovia.library.uilib.generic.TabLayout;

public final class TabScrollListener implements ValueAnimator.AnimatorUpdateListener {
    final TabLayout tabLayout;

    public TabScrollListener(TabLayout tabLayout2) {
        tabLayout = tabLayout2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The value is cast to Integer, so the animator must produce ints, as one built with
        // ValueAnimator.ofInt does.
        tabLayout.scrollTo(((Integer) animator.getAnimatedValue()).intValue(), 0);
    }
}
