/*
 * Shows the drawable through two matrices: baseMatrix fits and rotates it into the view, and
 * suppMatrix holds the user's zoom and pan. applyMatrix multiplies them into the ImageView matrix.
 * Wherever a change can open a gap or push the image off-centre, center() runs first and adjusts
 * only suppMatrix. Fitting needs a laid-out view, so setImageDrawableInternal and setTouchOptions
 * may set layoutPending and leave the refit to onLayout. The zoom animation and flings repost one
 * Runnable per frame on the view's queue and drive zoomAt and panBy. panBy clamps each move to the
 * image edges and reports it to the scroll listener, whose totals restart at every touch down.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import com.alralix.NGBitmapDrawable;

/**
 * Base of the zoomable image view: fits the drawable into the view (base matrix, which also holds
 * the rotation) and keeps the user's zoom and pan in a second matrix. Scales are relative to the
 * fitted image, so 1 is "fitted".
 */
public abstract class ImageTouchConstants extends NGImageView {

    /**
     * DEFAULT fits an image into the view only when it is bigger; PREVIEW always fits it.
     */
    public enum ImageTouchOptions {
        DEFAULT, PREVIEW
    }

    /**
     * Told after each pan: the distance moved by this step and by the whole gesture so far. All
     * zero means the image could not move at all, e.g. it is already at its edge.
     */
    public interface OnDrawableScrollListener {
        void onDrawableScrollChange(float dx, float dy, float totalDx, float totalDy);
    }

    public boolean userInteracted;
    /**
     * Called by panBy after every pan step, even when the clamped move is zero.
     */
    public OnDrawableScrollListener touchChangeListener;

    /**
     * Rebuilt from identity by every fitImage call, so it never keeps an older fit or rotation.
     */
    protected final Matrix baseMatrix = new Matrix();
    /**
     * Applied after baseMatrix, so its translations are in view pixels and its scale multiplies
     * the fitted size.
     */
    protected final Matrix suppMatrix = new Matrix();
    /**
     * Scratch product of the two matrices; getBitmapRect rewrites it too, so it carries nothing
     * between calls.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * Shared by both animations; with the default factor it maps t to 1-(1-t)², e.g. 0.5 to 0.75,
     * so the motion slows towards the end.
     */
    private final Interpolator interpolator = new DecelerateInterpolator();
    private ImageTouchOptions touchOptions = ImageTouchOptions.DEFAULT;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float rotation;
    /**
     * Sums of the clamped pan steps in the current gesture; ACTION_DOWN and a new drawable reset
     * them to 0.
     */
    private float totalDx;
    private float totalDy;
    /**
     * Set when a fit must wait for, or be repeated at, the next onLayout.
     */
    private boolean layoutPending;

    public ImageTouchConstants(Context context) {
        super(context);
        init();
    }

    public ImageTouchConstants(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        // ImageView applies setImageMatrix only in MATRIX scale type, so without this the matrices
        // would have no visible effect.
        setScaleType(ScaleType.MATRIX);
    }

    public void setTouchOptions(ImageTouchOptions options) {
        touchOptions = options;
        // requestLayout alone may report changed=false when the size stays the same, so the flag
        // forces the refit.
        layoutPending = true;
        requestLayout();
    }

    /**
     * Turns the image to the given angle in degrees and fits it again at scale 1.
     */
    public void setImageRotation(float degrees) {
        rotation = degrees;
        // Turning drops the user's zoom and pan, and onScaleChanged is then told the reset scale.
        suppMatrix.reset();
        fitImage();
        onScaleChanged(getScale());
    }

    public float getImageRotation() {
        return rotation;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageDrawable(bm == null ? null : new NGBitmapDrawable(getResources(), bm));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // ImageView's constructor may set a drawable before this class's fields exist.
        if (baseMatrix == null) {
            super.setImageDrawable(drawable);
            return;
        }
        // Passing -1 for both bounds restores the default zoom range of 1 to 3.
        setImageDrawableInternal(drawable, null, -1f, -1f);
    }

    /**
     * Shows drawable with initial as the user matrix (null: fitted at scale 1); a zoom bound of
     * 0 or less keeps the default (1 and 3).
     */
    protected void setImageDrawableInternal(Drawable drawable, Matrix initial, float defaultMinZoom, float defaultMaxZoom) {
        super.setImageDrawable(drawable);
        // A bound of 0 or less falls back, e.g. 0 gives 1 and 2.5 stays 2.5.
        minZoom = defaultMinZoom > 0 ? defaultMinZoom : 1f;
        maxZoom = defaultMaxZoom > 0 ? defaultMaxZoom : 3f;
        suppMatrix.reset();
        if (initial != null) {
            suppMatrix.set(initial);
        }
        totalDx = 0;
        totalDy = 0;
        // Before the first layout the width is 0, so fitting is deferred to onLayout through
        // layoutPending.
        if (getWidth() > 0 && getHeight() > 0) {
            fitImage();
        } else {
            layoutPending = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || layoutPending) {
            layoutPending = false;
            fitImage();
        }
    }

    private void fitImage() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // A missing drawable or one with no intrinsic size (e.g. -1) leaves baseMatrix as
        // identity, so only center() shifts the image.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // The drawable is rotated about its own centre and its bounds remapped. For a
            // 2000x1000 image at 90° this gives a 1000x2000 rect at left 500, top -500, which the
            // next translation moves to the origin.
            baseMatrix.postRotate(rotation, rect.centerX(), rect.centerY());
            baseMatrix.mapRect(rect);
            // The scale fits the rotated bounds into the view. For the 1000x2000 rect in a
            // 1000x1000 view, min(1, 0.5) gives 0.5, so the image is 500x1000 and is shifted 250
            // to the right.
            float scale = Math.min(viewWidth / rect.width(), viewHeight / rect.height());
            if (touchOptions == ImageTouchOptions.DEFAULT) {
                // In DEFAULT mode a small image is never enlarged. A 200x100 image in a 1000x1000
                // view stays at scale 1 and is placed at (400, 450), while PREVIEW would scale it
                // by 5.
                scale = Math.min(scale, 1f);
            }
            baseMatrix.postTranslate(-rect.left, -rect.top);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - rect.width() * scale) / 2f, (viewHeight - rect.height() * scale) / 2f);
        }
        // The user's pan and zoom stay in suppMatrix, so after the base changes center() pulls
        // them back within the new bounds.
        center();
        applyMatrix();
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    private RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The same product that applyMatrix builds, so the rect is where the image is drawn right
        // now.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        displayMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view and stops it leaving a
     * gap at an edge where it is bigger.
     */
    private void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        // If the image is shorter than the view it is centred. For example, height 500 in a 1000
        // view with top 100 gives dy = 250 - 100 = 150. If it is taller, any gap at the top or
        // bottom is closed instead.
        if (rect.height() < height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        if (rect.width() < width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        // Only suppMatrix changes; every caller runs applyMatrix afterwards to make the shift
        // visible.
        suppMatrix.postTranslate(dx, dy);
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only the x scale is read. This equals the zoom while suppMatrix holds just uniform
        // scales and translations, which are all that zoomAt and panBy add.
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return minZoom;
    }

    public float getMaxScale() {
        return maxZoom;
    }

    protected void onScaleChanged(float newScale) {
    }

    protected void onZoomFinished(float scale) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so only the first finger down of a gesture resets the
        // totals.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            totalDx = 0;
            totalDy = 0;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Zooms to scale (clamped to the maximum) about the point (centerX, centerY) at once.
     */
    public void zoomAt(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        // The change is relative to the current zoom. Going from 2 to 3 posts a factor of 1.5
        // about (centerX, centerY), so that point stays fixed on screen.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        // Zooming out can open gaps or leave the image off-centre, so center() repairs the
        // position before drawing.
        center();
        applyMatrix();
        // onScaleChanged fires on every call, so during the animated zoom it fires once per frame.
        onScaleChanged(getScale());
    }

    /**
     * Zooms to scale about the point over durationMs, then reports onZoomFinished.
     */
    public void zoomAt(final float scale, final float centerX, final float centerY, final float durationMs) {
        final long startTime = SystemClock.uptimeMillis();
        final float oldScale = getScale();
        // The target is clamped once at the start. From scale 1 with a requested 5, deltaScale is
        // 3 - 1 = 2.
        final float deltaScale = Math.min(scale, maxZoom) - oldScale;
        post(new Runnable() {
            @Override
            public void run() {
                // Elapsed time is capped at the duration. With 200 ms and 100 ms gone, the
                // fraction 0.5 eases to 0.75, so the target is 1 + 2 × 0.75 = 2.5. A duration of 0
                // or less jumps to the end in one step.
                float t = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                float target = oldScale + deltaScale * interpolator.getInterpolation(durationMs <= 0 ? 1f : t / durationMs);
                zoomAt(target, centerX, centerY);
                if (t < durationMs) {
                    post(this);
                } else {
                    // onZoomFinished is called once, after the step that reaches the full
                    // duration.
                    onZoomFinished(getScale());
                }
            }
        });
    }

    /**
     * Zooms to scale about the view's centre over durationMs.
     */
    public void zoomTo(float scale, float durationMs) {
        zoomAt(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    /**
     * Moves the image by (dx, dy), as far as its edges allow.
     */
    public void panBy(float dx, float dy) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Using <= means an image that exactly fits an axis cannot move along it.
        if (rect.height() <= height) {
            dy = 0;
        } else if (rect.top + dy > 0) {
            dy = -rect.top;
        } else if (rect.bottom + dy < height) {
            // Moves are cut at the edges. With a 2000-wide image, left at -900 and dx -300, right
            // + dx = 800 < 1000, so dx becomes 1000 - 1100 = -100.
            dy = height - rect.bottom;
        }
        if (rect.width() <= width) {
            dx = 0;
        } else if (rect.left + dx > 0) {
            dx = -rect.left;
        } else if (rect.right + dx < width) {
            dx = width - rect.right;
        }
        // The step is already clamped, so no center() is needed before applying it.
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        totalDx += dx;
        totalDy += dy;
        if (touchChangeListener != null) {
            touchChangeListener.onDrawableScrollChange(dx, dy, totalDx, totalDy);
        }
    }

    /**
     * Pans by (dx, dy) over 300 ms, decelerating.
     */
    public void flingBy(final float dx, final float dy) {
        final long startTime = SystemClock.uptimeMillis();
        post(new Runnable() {
            // Distance already applied by earlier frames, so each frame pans only the increment.
            // For dx 600, a frame at f 0.75 pans 450 and the last frame pans 150. Any part that
            // panBy clips off is not retried.
            float doneX;
            float doneY;

            @Override
            public void run() {
                // Flings always last a fixed 300 ms, whatever the distance.
                float t = Math.min(300f, SystemClock.uptimeMillis() - startTime);
                float f = interpolator.getInterpolation(t / 300f);
                panBy(dx * f - doneX, dy * f - doneY);
                doneX = dx * f;
                doneY = dy * f;
                if (t < 300f) {
                    post(this);
                }
            }
        });
    }
}
