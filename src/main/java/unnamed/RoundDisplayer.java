/*
 * Display strategy that wraps each loaded bitmap in a rounded drawable and sets it on the target;
 * the inner drawable also lets the loader ask whether its bitmap is still usable.
 */
package unnamed;

import android.graphics.Bitmap;

import com.alralix.NGBitmapChecker;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows the bitmap with rounded corners of one radius (and an optional margin), as the public loader's
 * RoundedBitmapDisplayer does, for the app's display options.
 */
public final class RoundDisplayer implements ImageViewDisplayer {

    private final int cornerRadius;
    private final int margin;

    /**
     * No margin: the corners are rounded at the bitmap's own edge.
     */
    public RoundDisplayer(int cornerRadiusPixels) {
        this(cornerRadiusPixels, 0);
    }

    public RoundDisplayer(int cornerRadiusPixels, int marginPixels) {
        this.cornerRadius = cornerRadiusPixels;
        this.margin = marginPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware) {
        // Any other ImageAware target throws before the view is touched.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        // A new drawable is built on each display call, so targets never share one.
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    /** The public loader's rounded drawable, whose bitmap the loader can lock. */
    public static class RoundedDrawable extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable
            implements NGBitmapChecker {
        /**
         * Own reference to the bitmap, read by isRecycledBitmap and getBitmap.
         */
        private final Bitmap bitmap;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            super(bitmap, cornerRadius, margin);
            this.bitmap = bitmap;
        }

        @Override
        public boolean isRecycledBitmap() {
            // A missing bitmap counts as recycled, so null is treated as unusable.
            return bitmap == null || bitmap.isRecycled();
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
