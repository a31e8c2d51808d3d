/*
 * Base image view for cropping that shows a RotatedBitmap through a matrix built from two parts.
 * baseMatrix fits the rotated bitmap into the view, and suppMatrix holds the user's zoom and pan
 * on top. getDisplayMatrix joins the two, and every change ends by passing the result to
 * setImageMatrix. setImage needs the view to have a width, so a call made before layout is queued
 * and run from onLayout. zoomTo clamps the scale to maxZoom and then recentres the image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The crop screen's image view base: fits the bitmap into the view (base matrix) and keeps the
 * user's zoom and pan apart (supp matrix).
 */
public abstract class GestureView extends ImageView {

    public interface BitmapListener {
        void onBitmapDiscarded(Bitmap bitmap);
    }

    public final Handler handler = new Handler();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private final RotatedBitmap displayed = new RotatedBitmap(null, 0);
    private Runnable pendingLayout;
    private BitmapListener listener;
    /**
     * Upper bound for zoomTo, set by setImage. For example, a 2000x1000 display size in a 500x500
     * view gives max(4, 2) * 4 = 16.
     */
    private float maxZoom = 1f;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setBitmapListener(BitmapListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = pendingLayout;
        if (r != null) {
            // The field is cleared before the action runs, so if the action queues another one,
            // that one is kept.
            pendingLayout = null;
            r.run();
        }
        if (displayed.bitmap != null) {
            // Refits on every layout so a size change keeps the bitmap fitted, while the zoom and
            // pan in suppMatrix stay as they were.
            fitBase(displayed, baseMatrix);
            setImageMatrix(getDisplayMatrix());
        }
    }

    /** Shows the bitmap (deferred until the view has a size); the bitmap it replaces goes to the listener. */
    public void setImage(RotatedBitmap bitmap, boolean resetZoom) {
        if (getWidth() <= 0) {
            // Only the most recent deferred call is kept; an earlier one is overwritten.
            pendingLayout = new ScheduledAction(this, bitmap, resetZoom);
            return;
        }
        if (bitmap.bitmap != null) {
            fitBase(bitmap, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        Bitmap old = displayed.bitmap;
        setImageBitmap(bitmap.bitmap);
        displayed.bitmap = bitmap.bitmap;
        displayed.rotation = bitmap.rotation;
        // The replaced bitmap goes to the listener only when it differs from the new one, so
        // setting the same bitmap twice does not hand it out.
        if (old != null && old != bitmap.bitmap && listener != null) {
            listener.onBitmapDiscarded(old);
        }
        if (resetZoom) {
            suppMatrix.reset();
        }
        setImageMatrix(getDisplayMatrix());
        maxZoom = displayed.bitmap == null ? 1f
                : Math.max((float) displayed.getDisplayWidth() / getWidth(), (float) displayed.getDisplayHeight() / getHeight()) * 4;
    }

    public void clear() {
        setImage(new RotatedBitmap(null, 0), true);
    }

    /** Centres a side smaller than the view, otherwise closes any gap at its edges. */
    public void center() {
        Bitmap bitmap = displayed.bitmap;
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getDisplayMatrix().mapRect(rect);
        suppMatrix.postTranslate(centerOffset(rect.left, rect.right, getWidth()), centerOffset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(getDisplayMatrix());
    }

    private static float centerOffset(float start, float end, int viewSize) {
        float size = end - start;
        if (size < viewSize) {
            // For example, a 300 px side starting at 50 in a 500 px view moves by (500 - 300) / 2
            // - 50 = 50, so it spans 100..400.
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        // For example, a side spanning -100..400 in a 500 px view moves right by 100; a side that
        // already covers the view does not move.
        return end < viewSize ? viewSize - end : 0;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    void zoomTo(float scale, float centerX, float centerY) {
        // delta is relative to the current zoom: at scale 2, asking for 3 posts a factor of 1.5.
        float delta = Math.min(scale, maxZoom) / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getDisplayMatrix());
        center();
    }

    /** Bitmap to view coordinates; the same instance each call. */
    public Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    // Fits the (rotated) bitmap into the view, scaled up at most 3 times, centred.
    private void fitBase(RotatedBitmap bitmap, Matrix matrix) {
        float w = bitmap.getDisplayWidth();
        float h = bitmap.getDisplayHeight();
        // For example, a 4000x3000 display size in a 1080x1920 view gives min(0.27, 0.64) = 0.27,
        // while a 100x100 bitmap is capped at 3.
        float scale = Math.min(Math.min(getWidth() / w, 3f), Math.min(getHeight() / h, 3f));
        matrix.reset();
        matrix.postConcat(bitmap.createMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }
}
