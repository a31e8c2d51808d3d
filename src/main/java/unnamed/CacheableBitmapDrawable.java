/*
 * Adds a cached flag to a BitmapDrawable; its setter is synchronized on the drawable, so writes
 * from different threads are serialized.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that knows whether an ImageCache still holds it.
 */
public final class CacheableBitmapDrawable extends BitmapDrawable {
    private boolean cached;

    public CacheableBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public final synchronized void setCached(boolean cached) {
        this.cached = cached;
    }
}
