/*
 * Forwards an animator-ready notification to an app bar behavior. The behavior, coordinator layout
 * and app bar given at construction are kept. When the delegate's animator is ready, its current
 * state is passed with the two views to the behavior's c method.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

public final class AppBarOffsetListener implements AnimationDelegate.AnimatorReadyListener {
    final AppBarLayout.Behavior behavior;
    final CoordinatorLayout coordinatorLayout;
    final AppBarLayout appBarLayout;

    public AppBarOffsetListener(AppBarLayout.Behavior behavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final void onAnimatorReady(AnimationDelegate delegate) {
        behavior.c(coordinatorLayout, appBarLayout, delegate.animator.getState());
    }
}
