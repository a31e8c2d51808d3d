/*
 * Listens to the pull-back animation and, when it ends, calls PullScrollView.clearAnimating on the
 * stored view. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import cn.brivovia.sns.user.homepage.widget.PullScrollView;

/**
 * Clears the scroll view's animating flag once the pull-back animation ends.
 */
public final class ResetAnimationListener implements Animation.AnimationListener {
    final PullScrollView view;

    public ResetAnimationListener(PullScrollView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // clearAnimating is static and takes the view as its argument, so this listener needs
        // nothing but the stored reference to reset it.
        PullScrollView.clearAnimating(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
