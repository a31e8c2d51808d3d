/*
 * Paints a solid pie wedge of fixed diameter at the canvas origin, running clockwise from the top
 * through sweepAngle degrees, which starts at 360 for a full disc. From construction, a
 * SpinnerTicker on a Handler redraws it every stepDelay ms for segmentCount steps, then drops the
 * Handler.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class SegmentedSpinnerDrawable extends Drawable {
    Handler handler;
    Runnable ticker;

    private final int segmentCount = 7;
    /**
     * Period in ms
     */
    private int period = 300;

    /**
     * Duration between steps in ms
     */
    int stepDelay = period / segmentCount;
    /**
     * SpinnerTicker counts this down, one redraw per tick every stepDelay ms: 300 / 7 gives 42 ms
     * by integer division, so the seven redraws take about 294 ms.
     */
    int stepsLeft = segmentCount;

    private int diameter;
    private int strokeWidth;
    private int color;
    private float startAngle;
    private RectF bounds;
    public float sweepAngle;
    private Paint paint;

    /**
     * SegmentedSpinnerDrawable
     *
     * @param diameter    直径
     * @param strokeWidth 线宽
     * @param color       颜色
     */
    public SegmentedSpinnerDrawable(int diameter, int strokeWidth, int color) {
        // 加载handler
        handler = new Handler();
        // The Handler created above binds to the constructing thread's Looper, so this drawable
        // has to be created on a thread that has a Looper, and the ticker runs on that thread.
        ticker = new SpinnerTicker(this);

        // 初始化配置
        this.diameter = diameter;
        this.strokeWidth = strokeWidth;
        this.color = color;
        startAngle = -90;
        sweepAngle = 360;

        // 构造周期时长
        stepDelay = period / segmentCount;

        // 执行Runnable
        handler.postDelayed(ticker, stepDelay);
    }

    @Override
    public void draw(Canvas canvas) {
        // 实例化区域
        if (bounds == null) {
            // Bounds start at x = 0, so the arc is drawn within the diameter.
            bounds = new RectF(0, 0, diameter, diameter);
        }

        // 实例化Paint
        if (paint == null) {
            // FILL style together with useCenter true in drawArc paints a solid pie wedge rather
            // than an outline.
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
        }

        // 绘制边弧
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 1;
    }
}
