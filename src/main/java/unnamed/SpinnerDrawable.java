/*
 * Draws an indeterminate spinner as a stroked arc that rotates while it alternately shrinks and
 * grows. Two infinite ObjectAnimators drive it through setAngle and setArc: offset moves toward
 * 360 every 2 s, and arcPadding moves toward 300 every 600 ms. SpinnerAnimationListener flips
 * reverse and advances baseRotation each time arcAnimator repeats, and start and stop switch both
 * animators together.
 */
package unnamed;

import android.animation.ObjectAnimator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class SpinnerDrawable extends Drawable implements Animatable {
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private final RectF bounds = new RectF();
    private float strokeWidth;
    private Paint paint;

    private float offset;

    private ObjectAnimator angleAnimator;

    /**
     * The number of degrees that has been rotated...
     */
    float baseRotation;
    boolean reverse;

    private ObjectAnimator arcAnimator;
    private float arcPadding;
    private boolean running;

    /**
     * SpinnerDrawable
     *
     * @param spinnerColor  int
     * @param strokeWidth   float
     */
    public SpinnerDrawable(int spinnerColor, float strokeWidth) {

        // 设置属性
        this.strokeWidth = strokeWidth;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(spinnerColor);

        // 构造Animator
        angleAnimator = ObjectAnimator.ofFloat(this, "angle", 360f);
        // "angle" makes the animator call setAngle and getAngle by reflection; with only an end
        // value, the start value is read from getAngle when the animation starts, so renaming
        // these methods breaks the animation.
        angleAnimator.setInterpolator(linearInterpolator);
        angleAnimator.setDuration(2000L);
        angleAnimator.setRepeatMode(ValueAnimator.RESTART);
        angleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Each 600 ms cycle drives arcPadding toward 300 through setArc; the decelerate
        // interpolator makes the arc change fast at first and slowly near the end.
        arcAnimator = ObjectAnimator.ofFloat(this, "arc", 300f);
        arcAnimator.setInterpolator(decelerateInterpolator);
        arcAnimator.setDuration(600L);
        arcAnimator.setRepeatMode(ValueAnimator.RESTART);
        arcAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The listener toggles reverse on every repeat, so one full shrink-and-grow takes two arc
        // cycles, 1.2 s.
        arcAnimator.addListener(new SpinnerAnimationListener(this));
    }

    @Override
    public void draw(Canvas canvas) {
        // Example with offset 0, baseRotation 0 and arcPadding 150: forward gives start 150 and
        // sweep 180, and reversed gives start 0 and sweep 180. In the forward phase the arc's end
        // stays fixed while the arc shrinks from 330 to 30 degrees; in reverse its start stays
        // fixed while it grows back.
        float startAngle = offset - baseRotation;
        float sweepAngle;
        if (!reverse) {
            startAngle += arcPadding;
            sweepAngle = 360 - arcPadding - 30;
        } else {
            sweepAngle = arcPadding + 30;
        }
        // useCenter=false with a STROKE paint draws only the arc of the ring.
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
    }

    public void setAngle(float angle) {
        offset = angle;
        invalidateSelf();
    }

    public float getAngle() {
        return offset;
    }

    public void setArc(float arc) {
        arcPadding = arc;
        invalidateSelf();
    }

    public float getArc() {
        return arcPadding;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        // Each edge is inset by half the stroke plus 0.5 px, so the centred stroke stays inside
        // the bounds: with a 4 px stroke in a 0..100 box, the arc rect spans 2.5..97.5.
        this.bounds.left = bounds.left + strokeWidth / 2f + 0.5f;
        this.bounds.right = bounds.right - strokeWidth / 2f - 0.5f;
        this.bounds.top = bounds.top + strokeWidth / 2f + 0.5f;
        this.bounds.bottom = bounds.bottom - strokeWidth / 2f - 0.5f;
    }

    @Override
    public void start() {
        if (!isRunning()) {
            running = true;
            angleAnimator.start();
            arcAnimator.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            running = false;
            // Cancelling leaves offset, arcPadding, reverse and baseRotation as they were, and the
            // next start reads offset and arcPadding as the animators' start values.
            angleAnimator.cancel();
            arcAnimator.cancel();
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

}
