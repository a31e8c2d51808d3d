/*
 * Lets a drawable hand over its bitmap and report whether that bitmap can no longer be used.
 */
package com.alralix;

import android.graphics.Bitmap;

/**
 * A drawable that shows a loader bitmap: AlraLix locks and unlocks the cache entry behind it.
 */
public interface NGBitmapChecker {
    boolean isRecycledBitmap();

    Bitmap getBitmap();
}
