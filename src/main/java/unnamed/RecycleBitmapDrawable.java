/*
 * BitmapDrawable that recycles its bitmap once its counts drop to zero. Holders pair
 * adjustRefCount(true) with adjustRefCount(false); e.g. two holders raise refCount to 2, and when
 * both release it, the count reaches 0 and the bitmap is recycled. After that, draw skips the
 * recycled bitmap.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public final class RecycleBitmapDrawable extends BitmapDrawable {
    private int refCount = 0;
    private int pinCount = 0;

    public RecycleBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public final void adjustRefCount(boolean add) {
        synchronized (this) {
            if (add) {
                refCount++;
            } else {
                refCount--;
            }
            if (Logger.isLoggable() && refCount < 0) {
                Logger.warn("mCacheRefCount error: " + this.refCount);
            }
        }
        // Runs after each adjustment, so any call that leaves both counts at or below zero
        // recycles the bitmap.
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        if (!(refCount > 0 || pinCount > 0)) {
            if (!(getBitmap() == null || getBitmap().isRecycled())) {
                Logger.debug("%s Recycle Bitmap(%s)", "RecycleBitmap#", getBitmap());
                getBitmap().recycle();
            }
        }
    }

    /**
     * pinCount plays no part here; only a live bitmap with refCount above zero counts as in use.
     */
    public final synchronized boolean isInUse() {
        boolean z = false;
        synchronized (this) {
            Bitmap bitmap = getBitmap();
            if (bitmap != null && !bitmap.isRecycled() && refCount > 0) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!(getBitmap() == null || getBitmap().isRecycled())) {
            try {
                // Exceptions thrown while drawing are swallowed, so a failed draw leaves the
                // canvas unchanged.
                super.draw(canvas);
            } catch (Exception e) {
            }
        }
    }
}
