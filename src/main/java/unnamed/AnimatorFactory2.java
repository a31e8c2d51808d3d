/*
 * Supplies ViewTransition controllers backed by a platform ValueAnimator that runs from 0 to 1,
 * and gives views a shared default interpolator. AnimatorWrapper forwards each ViewTransition call
 * to the wrapped Animator. AnimatorListenerBridge turns the platform's listener callbacks back
 * into AnimationListener calls that receive the wrapper instead of the raw Animator. Frame updates
 * reach an AnimationUpdateListener through ValueAnimatorUpdateForwarder, which is attached only
 * when the wrapped animator is a ValueAnimator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * ViewTransition {@link ViewTransition} 创建
 */
final class AnimatorFactory2 implements ViewBinder {

    /**
     * Filled lazily by bind from a throwaway ValueAnimator, then reused for every later view.
     */
    private TimeInterpolator interpolator;


    @Override
    public final ViewTransition getController() {
        // Each call builds a new animator, so controllers never share timing or listeners.
        return new AnimatorWrapper(ValueAnimator.ofFloat(0f, 1f));
    }

    @Override
    public final void bind(View view) {
        if (interpolator == null) {
            // A fresh ValueAnimator carries the platform default interpolator, so bound views ease
            // like the controllers built above.
            interpolator = new ValueAnimator().getInterpolator();
        }
        view.animate().setInterpolator(interpolator);
    }

    static final class AnimatorListenerBridge implements Animator.AnimatorListener {
        final AnimationListener listener;
        final ViewTransition animator;

        public AnimatorListenerBridge(AnimationListener listener, ViewTransition animator) {
            this.listener = listener;
            this.animator = animator;
        }

        @Override
        public final void onAnimationStart(Animator animation) {
            // Passes the wrapper rather than the platform Animator, so listeners only ever see a
            // ViewTransition.
            listener.onAnimationStart(animator);
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            listener.onAnimationEnd(animator);
        }

        @Override
        public final void onAnimationCancel(Animator animation) {
            listener.onAnimationCancel(animator);
        }

        @Override
        public final void onAnimationRepeat(Animator animation) {
            listener.onAnimationRepeat(animator);
        }
    }

    static final class AnimatorWrapper implements ViewTransition {
        final Animator animator;

        public AnimatorWrapper(Animator animator) {
            this.animator = animator;
        }

        @Override
        public final void attachTo(View targetView) {
            animator.setTarget(targetView);
        }

        @Override
        public final void setListener(AnimationListener listener) {
            // addListener accumulates, so calling this twice leaves two bridges and every event
            // then reaches both listeners.
            animator.addListener(new AnimatorListenerBridge(listener, this));
        }

        @Override
        public final void setDuration(long duration) {
            animator.setDuration(duration);
        }

        @Override
        public final void start() {
            animator.start();
        }

        @Override
        public final void reset() {
            // Cancelling a running animator makes the platform call onAnimationCancel and then
            // onAnimationEnd on every bridge.
            animator.cancel();
        }

        @Override
        public final void setInterpolator2(AnimationUpdateListener handler) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).addUpdateListener(new ValueAnimatorUpdateForwarder(this, handler));
            }
        }

        @Override
        public final float getProgress() {
            // Returns the interpolated fraction of the latest frame; for the 0-to-1 animator from
            // getController this equals the animated value.
            return ((ValueAnimator) animator).getAnimatedFraction();
        }
    }
}
