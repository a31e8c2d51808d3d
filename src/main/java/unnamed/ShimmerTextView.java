/*
 * A progress button view: a centred TextView drawn over a rounded bar that fills from left to
 * right with progress (0 to 1), while a 120-pixel gradient band sweeps across the filled part.
 * setProgress records a target and starts a repeating 2000 ms ValueAnimator. On each frame its
 * ShimmerUpdateListener moves the band, eases progress toward the target and invalidates, and
 * dispatchDraw then rebuilds the fill shape from the current fields. reset stops it. The listener
 * and this view share the package-private fields below.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import jiuyou.gx.R;

public class ShimmerTextView extends FrameLayout {
    ValueAnimator animator;
    private Path clipPath;
    /**
     * dispatchDraw paints the fill and the band only while this is true. setProgress sets it when
     * it starts the animator, and reset clears it.
     */
    private boolean running = false;
    /**
     * Set by each setProgress call. On the next frame the listener starts a new ease from the
     * current progress and then clears it.
     */
    boolean pending;
    float fraction;
    float startFraction;
    /**
     * Width cached by the listener and refreshed in dispatchDraw. It is 0 until the view is
     * measured, and the listener skips frames while it stays 0.
     */
    int measuredWidth;
    Interpolator interpolator;
    float step = 0.0F;
    private Paint layerPaint;
    private Paint pathPaint;
    private Paint gradientPaint;
    private float radius;
    private Matrix shaderMatrix;
    public TextView textView;

    float targetProgress = 0.0F;
    float startProgress = this.targetProgress;

    public float progress = 0.0F;
    /**
     * Left edge of the band. The value -120 places the 120-wide band just off the left side.
     */
    float offset = -120.0F;
    /**
     * True from setProgress until reset. The listener may stop the sweep by itself only while this
     * is false.
     */
    public boolean active = false;
    float lastFraction;

    public ShimmerTextView(Context context) {
        super(context);
        initViews();
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShimmerTextView(Context context,
                           AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.textView = new TextView(getContext());
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        this.textView.setTextSize(13.0F);
        this.textView.setTextColor(getContext().getResources().getColor(R.color.white));
        addView(this.textView, textParams);
        this.layerPaint = new Paint();
        this.gradientPaint = new Paint();
        // SRC_IN shows the gradient only where the layer already holds the fill path, which clips
        // the band to the filled shape.
        this.gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int color1 = getContext().getResources().getColor(R.color.color_f67b29);
        int color2 = getContext().getResources().getColor(R.color.color_f89552);

        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 120.0F, 0.0F, color1, color2, Shader.TileMode.MIRROR);

        this.gradientPaint.setShader(gradient);
        this.pathPaint = new Paint();
        this.pathPaint.setAntiAlias(true);
        this.shaderMatrix = new Matrix();
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // The animation repeats forever. It stops only through cancel(), called from reset() or
        // by the update listener once the sweep has finished.
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(2000L);
        this.animator.addUpdateListener(new ShimmerUpdateListener(this));
        this.interpolator = new LinearInterpolator();
        this.radius = getContext().getResources().getDimensionPixelSize(R.dimen.size_4);
        this.clipPath = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.running) {

            this.shaderMatrix.reset();
            int height = getMeasuredHeight();
            this.measuredWidth = getMeasuredWidth();
            Path path = this.clipPath;

            float fillEnd = this.progress * this.measuredWidth;
            float bottom = height;

            path.reset();
            // Example with radius 8 and width 200: a fill end of 196 gives acos((196 - 200 + 8) /
            // 8) = acos(0.5) = 60 degrees, so the top-right arc sweeps 30 of its 90 degrees. A
            // full bar (fill end 200) gives 0 degrees and the whole corner.
            if (fillEnd > this.measuredWidth - this.radius) {
                // the filled part reaches into the rounded corners on the right
                float angle = (float) (Math.acos((fillEnd - this.measuredWidth + this.radius) / this.radius) * 180.0 / 3.141592653589793);
                path.moveTo(this.radius, 0.0F);
                path.lineTo(this.measuredWidth - this.radius, 0.0F);
                path.arcTo(new RectF(this.measuredWidth - this.radius * 2.0F, 0.0F, this.measuredWidth, this.radius * 2.0F), -90.0F, 90.0F - angle);
                path.lineTo(fillEnd, bottom - this.radius);
                path.arcTo(new RectF(this.measuredWidth - this.radius * 2.0F, bottom - this.radius * 2.0F, this.measuredWidth, bottom), angle, 90.0F - angle);
                path.lineTo(this.radius, bottom);
                path.arcTo(new RectF(0.0F, bottom - this.radius * 2.0F, this.radius * 2.0F, bottom), 90.0F, 90.0F);
                path.lineTo(0.0F, this.radius);
                path.arcTo(new RectF(0.0F, 0.0F, this.radius * 2.0F, this.radius * 2.0F), -90.0F, -90.0F);
            } else if (fillEnd < this.radius) {
                // the filled part is still within the rounded corners on the left
                float angle = (float) (Math.acos((this.radius - fillEnd) / this.radius) * 180.0 / 3.141592653589793);
                path.moveTo(0.0F, -this.radius);
                path.arcTo(new RectF(0.0F, 0.0F, this.radius * 2.0F, this.radius * 2.0F), -180.0F, angle);
                path.lineTo(fillEnd, (float) (bottom - this.radius * (1.0 - Math.sin(angle))));
                path.arcTo(new RectF(0.0F, bottom - this.radius * 2.0F, this.radius * 2.0F, bottom), 180.0F - angle, angle);
                path.lineTo(0.0F, -this.radius);
            } else {
                path.moveTo(this.radius, 0.0F);
                path.lineTo(fillEnd, 0.0F);
                path.lineTo(fillEnd, bottom);
                path.lineTo(this.radius, bottom);
                path.arcTo(new RectF(0.0F, bottom - this.radius * 2.0F, this.radius * 2.0F, bottom), 90.0F, 90.0F);
                path.lineTo(0.0F, this.radius);
                path.arcTo(new RectF(0.0F, 0.0F, this.radius * 2.0F, this.radius * 2.0F), -90.0F, -90.0F);
            }
            path.close();
            this.shaderMatrix.postTranslate(this.offset, 0.0F);
            this.gradientPaint.getShader().setLocalMatrix(this.shaderMatrix);
            // The offscreen layer lets SRC_IN test against the fill path alone, rather than
            // against whatever lies behind this view.
            int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), this.layerPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawPath(this.clipPath, this.pathPaint);
            // The band's right edge is cut at the fill end, so it never runs past the filled part.
            canvas.drawRect(this.offset, 0.0F, Math.min(this.offset + this.gradientWidth, this.progress * this.measuredWidth), bottom, this.gradientPaint);
            canvas.restoreToCount(saveCount);
        }
        super.dispatchDraw(canvas);
    }

    float gradientWidth = 120.0F;

    public void onProgress(float value) {
    }

    public final void reset() {
        this.active = false;
        this.running = false;
        this.offset = -120.0F;
        this.animator.cancel();
    }

    /**
     * Values of 1 or more are clamped to 1. A lower target, or immediate set to true, jumps
     * straight to the value; otherwise the listener animates from the current progress toward the
     * target.
     */
    public void setProgress(float value, boolean immediate) {
        this.pending = true;
        this.active = true;
        float clamped;
        if (value < 1.0) {
            clamped = value;
        } else {
            clamped = 1.0F;
        }
        this.targetProgress = clamped;
        if (this.targetProgress < this.progress || immediate) {
            this.progress = clamped;
            this.startProgress = clamped;
        }
        // The animator starts only when it is idle and the new value is above 0. While it runs, a
        // new target is picked up on its next frame through pending. Example: at progress 0.3,
        // setProgress(0.8, false) eases to 0.8 over one 2000 ms cycle and reaches 0.55 after 1000
        // ms.
        if (!this.animator.isRunning()) {
            if (value > 0.0F) {
                this.running = true;
                this.active = true;
                this.animator.start();
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The paint is created on demand in case this runs before initViews. The view's own
        // background is left unchanged; the colour only fills the progress shape.
        if (this.pathPaint == null) {
            this.pathPaint = new Paint();
        }
        this.pathPaint.setColor(color);
    }

    public final void setText(CharSequence text) {
        this.textView.setText(text);
    }
}
