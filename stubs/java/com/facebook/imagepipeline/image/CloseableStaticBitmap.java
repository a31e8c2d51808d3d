// Stand-in for Fresco's CloseableStaticBitmap (com.facebook.imagepipeline.image): a decoded bitmap. Closing the
// last reference drops it; the bitmap itself is left to the GC, since views may still show it.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableStaticBitmap extends CloseableImage {
    private volatile Bitmap mBitmap;

    public CloseableStaticBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getUnderlyingBitmap() {
        return mBitmap;
    }

    @Override
    public int getSizeInBytes() {
        Bitmap bitmap = mBitmap;
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    @Override
    public boolean isClosed() {
        return mBitmap == null;
    }

    @Override
    public void close() {
        mBitmap = null;
    }
}
