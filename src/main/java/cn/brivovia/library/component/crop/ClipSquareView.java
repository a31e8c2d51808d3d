/*
 * Draws a dimmed frame around a crop rectangle: the area outside clipRect gets the mask paint and
 * the rectangle's edge gets a stroked border. Callers write clipRect, in this view's coordinates,
 * and aspectX/aspectY directly; onDraw only reads them, so the view shows a change only once it is
 * redrawn.
 */
package cn.brivovia.library.component.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame over the picture: dims everything outside clipRect and outlines it. The activity
 * sets clipRect (view coordinates) and the aspect ratio it was computed from.
 */
public class ClipSquareView extends View {

    public final RectF clipRect = new RectF();
    public float aspectX;
    public float aspectY;

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The 2 is in dp, so on a screen of density 3 the border is 6 pixels wide.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public float getClipWidth() {
        return clipRect.width();
    }

    public float getClipHeight() {
        return clipRect.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The strips cover the outside without overlapping. Top and bottom span the full width,
        // while left and right reach only between clipRect.top and clipRect.bottom, so the
        // translucent mask is not doubled at the corners.
        canvas.drawRect(0, 0, width, clipRect.top, maskPaint);
        canvas.drawRect(0, clipRect.bottom, width, height, maskPaint);
        canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, maskPaint);
        canvas.drawRect(clipRect.right, clipRect.top, width, clipRect.bottom, maskPaint);
        // The stroke is centred on the rect's edges, so half of it lies over the mask.
        canvas.drawRect(clipRect, borderPaint);
    }
}
