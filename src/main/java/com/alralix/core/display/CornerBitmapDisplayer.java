/*
 * Displays an image with its own radius at each corner, inset by a margin. display wraps the
 * bitmap in a new CornerDrawable and sets it on the wrapped ImageView. Whenever its bounds change,
 * the drawable rebuilds its rounded path and rescales the bitmap shader to fit. draw then fills
 * that path through the shader, and only ImageViewAware targets are accepted.
 */
package com.alralix.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.alralix.NGBitmapChecker;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows the bitmap with its own radius for each corner (left top, right top, right bottom, left bottom).
 */
public class CornerBitmapDisplayer implements BitmapDisplayer {

    private final int cornerLeftTopRadius;
    private final int cornerRightTopRadius;
    private final int cornerRightBottomRadius;
    private final int cornerLeftBottomRadius;
    /**
     * Inset in pixels taken off all four sides of the drawable's bounds before the corners are
     * rounded.
     */
    private final int margin;

    public CornerBitmapDisplayer(int leftTop, int rightTop, int rightBottom, int leftBottom, int marginPixels) {
        this.cornerLeftTopRadius = leftTop;
        this.cornerRightTopRadius = rightTop;
        this.cornerRightBottomRadius = rightBottom;
        this.cornerLeftBottomRadius = leftBottom;
        this.margin = marginPixels;
    }

    public int getCornerLeftTopRadius() {
        return cornerLeftTopRadius;
    }

    public int getCornerRightTopRadius() {
        return cornerRightTopRadius;
    }

    public int getCornerRightBottomRadius() {
        return cornerRightBottomRadius;
    }

    public int getCornerLeftBottomRadius() {
        return cornerLeftBottomRadius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        // A new drawable is built on every display call, so each view gets its own path, rect and
        // paint.
        imageAware.setImageDrawable(new CornerDrawable(bitmap, cornerLeftTopRadius, cornerRightTopRadius,
                cornerRightBottomRadius, cornerLeftBottomRadius, margin));
    }

    /**
     * Paints the bitmap through a BitmapShader clipped to a rounded path, and reports through
     * NGBitmapChecker whether that bitmap is still usable.
     */
    public static class CornerDrawable extends Drawable implements NGBitmapChecker {
        private final Bitmap bitmap;
        private final float[] radii;
        private final int margin;
        private final RectF rect = new RectF();
        private final Path path = new Path();
        private final Paint paint = new Paint();

        public CornerDrawable(Bitmap bitmap, int leftTop, int rightTop, int rightBottom, int leftBottom, int margin) {
            this.bitmap = bitmap;
            this.margin = margin;
            // Path.addRoundRect reads an x and y radius per corner, clockwise from the top left;
            // each corner uses one value for both, so leftTop 8 gives 8,8 at the start.
            this.radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The rect is the bounds shrunk by margin on each side, measured from 0,0; bounds of
            // 200x100 with margin 10 give 10,10 to 190,90.
            rect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // FILL scales width and height separately, so the bitmap is stretched without keeping
            // its aspect ratio; a 100x100 bitmap in a 180x80 rect scales by 1.8 and 0.8.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, android.graphics.Matrix.ScaleToFit.FILL);
            paint.getShader().setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // Until onBoundsChange has run the path is empty and nothing is drawn.
            canvas.drawPath(path, paint);
        }

        @Override
        public int getOpacity() {
            // Everything outside the rounded path stays transparent, so the drawable is reported
            // as translucent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public boolean isRecycledBitmap() {
            // A null bitmap counts as recycled, so callers treat it as unusable.
            return bitmap == null || bitmap.isRecycled();
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
