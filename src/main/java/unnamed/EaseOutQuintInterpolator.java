package unnamed;

import android.view.animation.Interpolator;

/**
 * Ease-out quintic curve: 1 - (1 - input)^5.
 */
public final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Example: input = 0.5 gives shifted = -0.5, so the result is 1 - 0.03125 = 0.96875.
        float shifted = input - 1.0f;
        return (shifted * (((shifted * shifted) * shifted) * shifted)) + 1.0f;
    }
}
