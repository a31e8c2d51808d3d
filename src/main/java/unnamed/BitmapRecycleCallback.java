/*
 * Listener that recycles each bitmap the gesture view reports as discarded, which frees its pixel
 * memory as soon as it is dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.brivovia.library.component.crop.CropImageActivity;

public final class BitmapRecycleCallback implements GestureView.BitmapListener {
    final CropImageActivity activity;
    public BitmapRecycleCallback(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapDiscarded(Bitmap bitmap) {
        bitmap.recycle();
    }
}
