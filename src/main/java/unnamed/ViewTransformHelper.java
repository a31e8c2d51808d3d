/*
 * Holds drawing state for a view: paints, flags, a transform matrix, a source rectangle, and a
 * display mode and anchor stored as int constants. computeBounds maps the source rectangle through
 * the matrix to integer pixel bounds, which updateClipBounds stores. setMode repaints the view
 * only when the mode actually changes.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

public final class ViewTransformHelper {
    public View view;

    public boolean animating;
    public final Paint borderPaint = new Paint();
    public Rect clipBounds;
    public final static class Anchor
    {
        public static final int START = 1;
        public static final int CENTER = 2;
        public static final int END = 3;
        private static final int[] VALUES = { START, CENTER, END };
    }
    public float radius;

    public final static class DisplayMode
    {
        public static final int NORMAL = 1;
        public static final int PRESSED = 2;
        public static final int DISABLED = 3;
        private static final int[] VALUES = { NORMAL, PRESSED, DISABLED };
    }
    public final Paint fillPaint = new Paint();

    public final Paint shadowPaint = new Paint();
    public boolean visible;
    public boolean focused;

    public float startX;
    public float startY;
    public Matrix matrix;
    public RectF sourceRect;
    public RectF displayRect;
    public int mode;
    public int anchor;
    /**
     * matrix and sourceRect must be set first, because the constructor leaves them null. Each
     * mapped edge is rounded to the nearest pixel, so 10.5 becomes 11.
     */
    public final Rect computeBounds() {
        RectF rect = new RectF(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom);
        matrix.mapRect(rect);
        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }
    public final void updateClipBounds()
    {
        this.clipBounds = computeBounds();
    }
    /**
     * A new helper starts in NORMAL mode with the START anchor.
     */
    public ViewTransformHelper(View view) {
        this.mode = DisplayMode.NORMAL;
        this.anchor = Anchor.START;
        this.view = view;
        view.getContext();
    }
    /**
     * Scales by display density, so 4 at density 2.0 gives 8 pixels.
     */
    final float dpToPx(float value) {
        DisplayMetrics metrics = this.view.getResources().getDisplayMetrics();
        return value * metrics.density;
    }
    /**
     * Setting the current mode again does not invalidate the view.
     */
    public final void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            this.view.invalidate();
        }
    }


}
