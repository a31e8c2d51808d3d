/*
 * Draws a circular progress indicator sized from the view's width: an outer ring, an optional
 * centred percentage, and an arc or wedge that starts at the top and sweeps clockwise in
 * proportion to progress/max. Colours, widths, text size, max, initial progress, text visibility
 * and style are read once in the constructor. setProgress clamps the value and requests a redraw
 * with postInvalidate, which may be called from a non-UI thread.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppResources;

/**
 * 自定义圆形进度条view.
 */

public class RoundProgressBar extends View {

    //进度条边框的颜色
    private int backgroundColor;
    //进度条的颜色
    private int progressColor;
    //进度条中间百分比的颜色
    private int textColor;
    //进度条中间百分比的大小
    private float textSize;
    //进度条边框的宽度
    private float ringWidth;
    //进度条的宽度
    private float progressWidth;
    //进度条的最大进度
    private int max;
    //进度条现在的进度
    private int progress;


    //进度条中间百分比是否显示
    private boolean textVisible;
    //进度条的风格
    private int style;

    /**
     * One Paint serves every shape, and settings from an earlier step stay in effect, so each step
     * resets the colour, width and style it depends on.
     */
    private Paint paint = new Paint();
    private RectF arcBounds;


    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in the styleable array, so each index must match the
        // attribute order there; each getter's second argument is the default used when the
        // attribute is absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.BubbleImageStyleable);

        backgroundColor = mTypedArray.getColor(0, Color.RED);
        progressColor = mTypedArray.getColor(1, Color.GREEN);
        textColor = mTypedArray.getColor(4, Color.GREEN);
        textSize = mTypedArray.getDimension(5, 15);
        ringWidth = mTypedArray.getDimension(2, 1);
        progressWidth = mTypedArray.getDimension(3, 1);

        max = mTypedArray.getInteger(6, 100);
        progress = mTypedArray.getInteger(7, 0);

        textVisible = mTypedArray.getBoolean(8, true);
        style = mTypedArray.getInt(9, 0);


        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获得控件的中心点，绘制圆形背景
        int center = getWidth() / 2;
        //边长的一半减去ringWidth的一半为半径
        float centerRadius = center - ringWidth / 2;

        //绘制背景的颜色，边框宽度，抗锯齿
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, centerRadius, paint);
        paint.setStrokeWidth(0);

        //绘制百分比
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Integer division truncates: progress 37 of max 120 gives 3700/120 = 30. max must be
        // non-zero, or the division throws ArithmeticException.
        int percent = progress * 100 / max;
        float textWidth = paint.measureText(percent + "%");

        // The label appears only for the ring style 0, and it is hidden at 0 percent.
        if (textVisible && percent != 0 && style == 0) {
            // Shifting x by half the measured width centres the text horizontally; a baseline
            // textSize/2 below the centre roughly centres it vertically.
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint);
        }

        //绘制表示进度的ProgressBar

        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);

        float strokeOffset = progressWidth / 2;
        // Built only on the first draw, from the width and progressWidth at that time. It is inset
        // by half the stroke width so the stroke stays inside the view: width 100 with
        // progressWidth 10 gives (5, 5, 95, 95).
        if (arcBounds == null) {
            arcBounds = new RectF(strokeOffset, strokeOffset, center + center - strokeOffset, center + center - strokeOffset);
        }

        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // An angle of 270 is 12 o'clock in Android's clockwise angles. The sweep is an
                // integer, so progress 25 of 100 gives 90 degrees.
                canvas.drawArc(arcBounds, 270, progress * 360 / max, false, paint);  //根据进度画圆弧
                break;
            case 1:
                // Style 1 fills a wedge drawn through the centre, because useCenter is true.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // 进度不为0时才绘制
                if (progress != 0) {
                    canvas.drawArc(arcBounds, 270, progress * 360 / max, true, paint);  //根据进度画圆弧
                }
                break;
        }


    }

    public final synchronized void setProgress(int progress) {
        // Negative progress throws, and values above max are stored as max.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

}
