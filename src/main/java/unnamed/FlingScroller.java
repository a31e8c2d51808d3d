/*
 * Computes scroll and fling motion along the vertical axis, with the horizontal axis pinned at
 * zero. startScroll sets up a fixed-duration scroll of dy, while fling derives duration and travel
 * distance from a velocity using a spline-based deceleration model. Both record the start time and
 * set finished to false, and state tells them apart. The public fields hold bounds and endpoints
 * for a caller to read; nothing in this class advances them over time.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {

    /**
     * 0 after startScroll, 1 after fling.
     */
    public int state;

    public int startX;

    public int startY;

    public int finalX;

    public int finalY;

    public int minX;

    public int maxX;

    public int minY;

    public int maxY;

    public int overshootX;

    public int overshootY;

    public int duration;

    /**
     * One over duration, set by startScroll so elapsed time can be scaled by multiplying; a
     * duration of 0 makes it infinite.
     */
    public float durationReciprocal;

    public long startTime;

    public float currentX;

    public float currentY;

    public boolean finished;

    public Interpolator interpolator;

    /**
     * When true and a motion is still running, fling folds the remaining velocity into the new
     * one.
     */
    private boolean flywheel;

    private float deceleration;

    /**
     * Magnitude of the latest fling velocity, used by the next fling to estimate what remains of
     * it.
     */
    private float currentVelocity;

    /**
     * Screen density times 160, which is the screen's pixels per inch.
     */
    private final float physicalCoeff;

    /**
     * Filled once by the static block; the last entry is forced to 1.
     */
    public static final float[] splinePositions = new float[101];

    private static float startTension = 0.4f;

    private static float endTension = 1f - startTension;

    private static float inflexion = 800.0f;

    /**
     * ln(0.75) / ln(0.9), about 2.73; fling uses it in the exponents of its duration and distance
     * formulas.
     */
    private static float decelerationRate =
            (float) ((Math.log(0.75d) / Math.log(0.9d)));

    private static float splineScale = 8.0f;

    private static float splineNormalization = 1.0f;

    static {
        // Fills splinePositions by bisection, then sets splineNormalization so that
        // viscousFluid(1) returns 1.
        float mid;
        float value;
        float coef;
        float tension;
        float low = 0.0f;
        // low carries over between samples, so each search starts from the bound reached for the
        // previous, smaller target.
        float steps = 100;
        for (int i = 0; i <= 100; i++) {
            float target = i / steps;
            float high = 1.0f;
            // bisection search for the curve parameter of this position
            while (true) {
                mid = low + ((high - low) / 2.0f);
                coef = 3.0f * mid * (1.0f - mid);
                tension = ((startTension * (1.0f - mid)) + (endTension * mid)) * coef;
                value = (mid * mid * mid) + tension;
                // Stops once within 1e-5 of the target; otherwise the interval is halved toward
                // it.
                if (Math.abs(value - target) < 1.0E-5d) {
                    break;
                } else if (value > target) {
                    high = mid;
                } else {
                    low = mid;
                }
            }
            // The stored entry is coef plus mid cubed at the parameter the search found.
            splinePositions[i] = coef + (mid * mid * mid);
        }
        splinePositions[100] = 1.0f;
        splineScale = 8.0f;
        splineNormalization = 1.0f;
        // viscousFluid multiplies by splineNormalization, which is still 1 here, so this sets it
        // to the reciprocal of the raw value at 1.
        splineNormalization = 1.0f / viscousFluid(1.0f);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, (byte) 0);
    }

    /**
     * mode is not used. deceleration is pixels per inch times 386.0878 times the platform scroll
     * friction.
     */
    public FlingScroller(Context context, Interpolator interpolator, byte mode) {
        this.finished = true;
        this.interpolator = interpolator;
        this.flywheel = true;
        this.physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        this.deceleration = this.physicalCoeff * 386.0878f
                * ViewConfiguration.getScrollFriction();
    }

    /**
     * Start the scroller
     */
    public final void startScroll(int dy, int duration) {
        // Both starts are zero, so finalY equals dy, and currentY is set to dy as well.
        this.state = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = 0;
        this.startY = 0;
        this.finalX = 0;
        this.finalY = this.startY + dy;
        this.currentX = (float) this.startX;
        this.currentY = (float) dy;
        this.durationReciprocal = 1.0f / ((float) this.duration);
    }

    /**
     * Start the fling scroll
     */
    public final void fling(int startY, int velocityX, int velocityY) {
        int x = 0;
        int y = startY;
        // With flywheel on and a motion unfinished, the old speed is reduced by deceleration times
        // elapsed ms over 2000 and split along the old direction. It is added only when both axes
        // keep their signs.
        if (this.flywheel && !this.finished) {
            float oldVelocity = this.currentVelocity
                    - this.deceleration
                    * ((int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime))
                    / 2000.0f;
            float dx = (float) (this.finalX - this.startX);
            float dy = (float) (this.finalY - this.startY);
            // If the old motion had zero length, the direction ratios are NaN and the signum
            // checks fail, so no velocity is merged.
            float distance = (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
            float oldVelocityX = oldVelocity * (dx / distance);
            float oldVelocityY = oldVelocity * (dy / distance);
            if (Math.signum(0.0f) == Math.signum(oldVelocityX)
                    && Math.signum((float) velocityY) == Math.signum(oldVelocityY)) {
                velocityX = (int) (oldVelocityX + 0.0f);
                velocityY = (int) (((float) velocityY) + oldVelocityY);
            }
        }
        this.state = 1;
        this.finished = false;
        float velocity = (float) Math.sqrt((double) ((velocityX * velocityX) + (velocityY * velocityY)));
        this.currentVelocity = velocity;
        // log = ln(0.4·v/800). Duration is 1000·exp(log/(rate−1)) ms and distance is
        // 800·exp(log·rate/(rate−1)). For v = 2000, log is 0, giving 1000 ms and 800 pixels. At v
        // = 0, log is negative infinity, so both come out as 0.
        double log =
                Math.log((double) ((velocity * startTension) / inflexion));
        this.duration =
                (int) (1000.0D * Math
                        .exp(log / (decelerationRate - 1.0D)));
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = 0;
        this.startY = y;
        // At zero velocity both ratios fall back to 1, and the final point stays at the start
        // because totalDistance is then 0.
        float ratioX = velocity == 0.0F ? 1.0F : velocityX / velocity;
        float ratioY = velocity == 0.0F ? 1.0F : velocityY / velocity;
        int totalDistance =
                (int) (inflexion * Math.exp(log * (decelerationRate / (decelerationRate - 1.0D))));
        // The horizontal bounds collapse to zero, so finalX is clamped back to 0. Vertically the
        // end is clamped to [0, Integer.MAX_VALUE], so a negative end is raised to 0.
        this.minX = x;
        this.maxX = x;
        this.minY = 0;
        this.maxY = Integer.MAX_VALUE;
        this.finalX = this.startX + Math.round(ratioX * totalDistance);
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = this.startY + Math.round(ratioY * totalDistance);
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    /**
     * Viscous fluid interpolation, scaled so that viscousFluid(1) is 1.
     */
    public static float viscousFluid(float x) {
        // After scaling by 8, inputs under 1 use x − (1 − e^−x) and larger ones use the
        // exponential tail starting at 0.36787945; the result is then multiplied by
        // splineNormalization.
        x *= splineScale;
        return (x >= 1.0F ? 0.36787945F
                + (1.0F - (float) Math.exp((double) (1.0F - x)))
                * 0.63212055F
                : x - (1.0F - (float) Math.exp((double) (-x)))) * splineNormalization;
    }
}
