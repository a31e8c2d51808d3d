/*
 * A BitmapDrawable that also implements NGBitmapChecker; getBitmap is inherited from
 * BitmapDrawable.
 */
package com.alralix;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable whose bitmap AlraLix can lock in its memory cache.
 */
public class NGBitmapDrawable extends BitmapDrawable implements NGBitmapChecker {

    public NGBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public boolean isRecycledBitmap() {
        // A missing bitmap counts as recycled, so callers need only this one check before using
        // it.
        return getBitmap() == null || getBitmap().isRecycled();
    }
}
