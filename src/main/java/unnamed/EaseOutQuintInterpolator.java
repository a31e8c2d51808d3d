package unnamed;

import android.view.animation.Interpolator;

/**
 * Ease-out quintic curve: 1 - (1 - f)^5.
 */
public final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float f) {
        // Example: f = 0.5 gives f2 = -0.5, so the result is 1 - 0.03125 = 0.96875.
        float f2 = f - 1.0f;
        return (f2 * (((f2 * f2) * f2) * f2)) + 1.0f;
    }
}
