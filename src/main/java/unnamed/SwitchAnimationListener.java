package unnamed;

import android.view.View;

/**
 * Finishes the bottom-bar swap from swapViews. Visibility is switched only when the animation
 * ends, so cancel and repeat do nothing.
 */
final class SwitchAnimationListener implements Animator2.AnimatorListener {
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
    public final void onAnimationStart(Animator2 animation) {
    }

    @Override
    public final void onAnimationEnd(Animator2 animation) {
        fromView.setVisibility(View.GONE);
        toView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator2 animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator2 animation) {
    }
}
