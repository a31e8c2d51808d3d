package unnamed;

import android.animation.ValueAnimator;

/**
 * Drives ShimmerTextView on each animator frame: it moves the gradient band and eases the progress
 * toward its target.
 */
final class ShimmerUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    ShimmerUpdateListener(ShimmerTextView shimmerTextView) {
        this.owner = shimmerTextView;
    }

    final ShimmerTextView owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f1 = ((Float) valueAnimator.getAnimatedValue()).floatValue();

        if (owner.measuredWidth == 0) {
            owner.measuredWidth = owner.getMeasuredWidth();
        }

        if (owner.step == 0.0F) {
            // The band moves 1/150 of the width per frame, so one sweep takes about 150 processed
            // frames whatever the width.
            owner.step = owner.measuredWidth * 1.0F / 150.0F;
        }

        // Frames that barely change the value are skipped, as are frames before layout, because
        // with a width of 0 the modulo below would have nothing to wrap across.
        if (Math.abs(f1 - owner.lastFraction) > 0.001F && owner.measuredWidth > 0) {
            owner.lastFraction = f1;
            owner.offset += owner.step;
            // Wraps the offset within [-gradientWidth, measuredWidth). For width 300 and gradient
            // 120, an offset of 301 becomes (421 % 420) - 120 = -119.
            owner.offset = (owner.offset + owner.gradientWidth) % (owner.measuredWidth + owner.gradientWidth) - owner.gradientWidth;
            // stop once the highlight has wrapped around and the progress has reached its target
            if (!owner.active) {
                float f = owner.offset + owner.gradientWidth;
                float f2 = owner.step;

                if (f <= f2) {
                    float f3 = owner.progress;
                    float f4 = owner.targetProgress;
                    if (f3 == f4) {
                        owner.animator.cancel();
                        owner.offset = (-owner.gradientWidth);
                    }
                }
            }

            // A new target was set since the last frame, so the interpolation restarts from this
            // frame and from the current progress.
            if (owner.pending) {
                owner.startFraction = f1;
                owner.startProgress = owner.progress;
            }

            float f2;
            if (f1 >= owner.startFraction)
                f2 = f1 - owner.startFraction;
            else
                f2 = 1.0F - (owner.startFraction - f1);
            f1 = f2;
            if (f2 > 1.0F)
                f1 = 1.0F;

            f2 = f1;
            if (!owner.pending) {
                // Once the elapsed fraction wraps past a full cycle, it is pinned at 1 so the
                // progress stays at the target.
                if (f1 - owner.fraction < 0.0F)
                    f2 = 1.0F;
            }

            if (owner.pending)
                owner.pending = false;

            owner.fraction = f2;
            owner.progress = owner.startProgress + (owner.targetProgress - owner.startProgress) * owner.interpolator.getInterpolation(owner.fraction);
            owner.onProgress(owner.progress);
            owner.invalidate();
        }
    }
}
