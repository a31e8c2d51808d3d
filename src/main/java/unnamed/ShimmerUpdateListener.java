/*
 * Per-frame driver for ShimmerTextView, run on each update of its repeating 0-to-1 animator. A
 * frame is skipped until the view has a width, or when the value has moved by 0.001 or less.
 * Otherwise the frame advances the band, may stop the animator, advances the progress ease and
 * redraws.
 */
package unnamed;

import android.animation.ValueAnimator;

final class ShimmerUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    ShimmerUpdateListener(ShimmerTextView shimmerTextView) {
        this.owner = shimmerTextView;
    }

    final ShimmerTextView owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();

        if (owner.measuredWidth == 0) {
            owner.measuredWidth = owner.getMeasuredWidth();
        }

        if (owner.step == 0.0F) {
            owner.step = owner.measuredWidth * 1.0F / 150.0F;
        }

        if (Math.abs(value - owner.lastFraction) > 0.001F && owner.measuredWidth > 0) {
            owner.lastFraction = value;
            owner.offset += owner.step;
            // Wraps the band back to the left. With width 300, offset 299 plus step 2 gives (301 +
            // 120) % 420 - 120 = -119, just off screen again.
            owner.offset = (owner.offset + owner.gradientWidth) % (owner.measuredWidth + owner.gradientWidth) - owner.gradientWidth;
            // stop once the highlight has wrapped around and the progress has reached its target
            if (!owner.active) {
                float bandEnd = owner.offset + owner.gradientWidth;
                float step = owner.step;

                // It stops only when the band has just re-entered at the left, with its right edge
                // within one step of x = 0, and progress has reached its target.
                if (bandEnd <= step) {
                    float progress = owner.progress;
                    float target = owner.targetProgress;
                    if (progress == target) {
                        owner.animator.cancel();
                        owner.offset = (-owner.gradientWidth);
                    }
                }
            }

            if (owner.pending) {
                owner.startFraction = value;
                owner.startProgress = owner.progress;
            }

            float elapsed;
            // Measures the share of a cycle since the transition began, across a repeat. A start
            // of 0.8 and a value of 0.3 give 1 - 0.5 = 0.5.
            if (value >= owner.startFraction)
                elapsed = value - owner.startFraction;
            else
                elapsed = 1.0F - (owner.startFraction - value);
            value = elapsed;
            if (elapsed > 1.0F)
                value = 1.0F;

            elapsed = value;
            if (!owner.pending) {
                // After a full cycle the elapsed share drops below the previous fraction. Holding
                // it at 1 keeps progress at the target until the next setProgress.
                if (value - owner.fraction < 0.0F)
                    elapsed = 1.0F;
            }

            if (owner.pending)
                owner.pending = false;

            owner.fraction = elapsed;
            // With start 0.3, target 0.8 and fraction 0.5, the linear ease gives 0.55.
            owner.progress = owner.startProgress + (owner.targetProgress - owner.startProgress) * owner.interpolator.getInterpolation(owner.fraction);
            owner.onProgress(owner.progress);
            owner.invalidate();
        }
    }
}
