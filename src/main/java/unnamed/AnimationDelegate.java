/*
 * Thin front for an AnimatorBase, where each setter forwards to the matching abstract animator
 * method. The listener is wrapped so that the animator's end callback can reach it together with
 * this delegate.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class AnimationDelegate {
    public final AnimatorBase animator;

    AnimationDelegate(AnimatorBase animator) {
        this.animator = animator;
    }

    public final void setInterpolator(Interpolator interpolator) {
        animator.setInterpolatorValue(interpolator);
    }

    public final void setAnimatorListener(AnimatorReadyListener listener) {
        // The listener is wrapped, along with this delegate, into the AnimatorEndCallback that the
        // animator expects.
        animator.setEndListener(new CallbackWrapper(this, listener));
    }

    public final void setRange(int start, int end) {
        animator.setRangeValues(start, end);
    }

    public final void setDuration(int period) {
        // The duration is stored through setOffset, because the animator has no separate duration
        // setter.
        animator.setOffset(period);
    }

    interface AnimatorFactory {
        AnimationDelegate create();
    }

    public interface AnimatorReadyListener {
        void onReady(AnimationDelegate animationDelegate);
    }

    /**
     * Subclasses supply the real animation; the constructor is package-private, so only this
     * package can extend it.
     */
    public static abstract class AnimatorBase {
        AnimatorBase() {
        }

        public abstract void start();

        abstract void setOffset(int period);

        abstract void setRangeValues(int start, int end);

        abstract void setInterpolatorValue(Interpolator interpolatorValue);

        abstract void setEndListener(AnimatorEndCallback endListener);

        public abstract boolean isRunning();

        abstract int getState();

        public abstract void cancel();

        interface AnimatorEndCallback {
            void onEnd();
        }
    }
}
