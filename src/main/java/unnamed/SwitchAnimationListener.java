/*
 * Completes an animated bottom bar swap: only when the animation ends is the old bar hidden and
 * the new one shown, so both stay visible while they slide. It is attached only to the hiding
 * animator, so the swap is applied once per set. The other callbacks are empty.
 */
package unnamed;

import android.animation.Animator;

import android.view.View;

final class SwitchAnimationListener implements Animator.AnimatorListener {
    final ExtendMenuController owner;
    final View toView;
    final View fromView;

    SwitchAnimationListener(ExtendMenuController owner, View hideView,
                                   View showView) {
        this.owner = owner;
        this.fromView = hideView;
        this.toView = showView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fromView.setVisibility(View.GONE);
        toView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
