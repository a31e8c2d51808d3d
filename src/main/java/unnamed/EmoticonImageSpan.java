/*
 * Image span for emoticons that sets the line's font metrics around the drawable and draws it from
 * the line bottom. getSize makes the reserved height equal the drawable's height, shifted up from
 * centred on the baseline by a quarter of the text height, and returns the bounds' right edge as
 * the width; draw puts the drawable's bottom 3 pixels above the line's bottom.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

/**
 * Image span drawn slightly above the bottom of the line
 */
public final class EmoticonImageSpan extends ImageSpan {
    public EmoticonImageSpan(Drawable src) {
        super(src, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fmPaintHeight = fmPaint.bottom - fmPaint.top;
            int rectHeight = rect.bottom - rect.top;
            // Example: a 40-pixel drawable with 20-pixel text gives descent 15 and ascent -25, so
            // 25 pixels sit above the baseline and 15 below.
            int drHeight = (rectHeight / 2) - (fmPaintHeight / 4);
            int centerY = (rectHeight / 2) + (fmPaintHeight / 4);

            fm.ascent = -centerY;

            fm.top = -centerY;
            fm.bottom = drHeight;
            fm.descent = drHeight;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        int drHeight = d.getBounds().bottom;
        int yAlign = bottom - drHeight;
        yAlign -= 3;
        canvas.translate(x, yAlign);
        d.draw(canvas);
        canvas.restore();
    }
}
