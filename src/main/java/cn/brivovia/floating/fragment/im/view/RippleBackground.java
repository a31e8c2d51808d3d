/*
 * Draws one circle centred in the view that expands and fades, driven by a ValueAnimator whose
 * 0-to-1 value is stored in progress and repainted on every frame. setRippleColor sets the colour
 * and its base alpha, startRippleAnimation begins an endless one-second loop, and detaching from
 * the window cancels it.
 */
package cn.brivovia.floating.fragment.im.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ripple behind the recording dock: a circle in the ripple colour that grows from the centre
 * and fades out, repeating while the animation runs.
 */
public class RippleBackground extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startRippleAnimation() {
        // A second call while running keeps the current animator, so only one loop drives
        // progress; after a cancel isRunning is false and a fresh animator replaces it.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius grows with progress while alpha falls: in a 200 by 120 view maxRadius is 60, so
        // at progress 0.5 with an opaque colour the circle has radius 30 and alpha 127.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int baseAlpha = Color.alpha(paint.getColor());
        paint.setAlpha((int) (baseAlpha * (1f - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
        // Restores the colour's own alpha so the next frame scales from it rather than from this
        // frame's faded value.
        paint.setAlpha(baseAlpha);
    }
}
