/*
 * Adapts android.animation.ValueAnimator to AnimationDelegate.AnimatorBase, animating an int
 * between two values. Each method forwards to the one animator this object owns.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

final class ValueAnimatorAdapter extends AnimationDelegate.AnimatorBase {
    final ValueAnimator animator = new ValueAnimator();

    @Override
    public final void start() {
        this.animator.start();
    }

    @Override
    public final boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public final void setInterpolatorValue(Interpolator value) {
        this.animator.setInterpolator(value);
    }

    @Override
    public final void setEndListener(AnimatorEndCallback listener) {
        // The callback is wrapped in an AnimUpdateListener registered for frame updates. Each call
        // adds another listener rather than replacing the previous one.
        this.animator.addUpdateListener(new AnimUpdateListener(this, listener));
    }

    @Override
    public final void setRangeValues(int start, int end) {
        this.animator.setIntValues(new int[] { start, end });
    }

    @Override
    public final int getState() {
        // The cast to Integer holds because setRangeValues gives the animator int values.
        return ((Integer) this.animator.getAnimatedValue()).intValue();
    }

    @Override
    public final void setOffset(int offset) {
        // The offset value becomes the animation's duration in milliseconds.
        this.animator.setDuration(offset);
    }

    @Override
    public final void cancel() {
        this.animator.cancel();
    }
}
