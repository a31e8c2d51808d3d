/*
 * Runnable that empties the crop image view and then recycles the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.brivovia.library.component.crop.CropImageActivity;

public final class RecycleCropBitmapRunnable implements Runnable {
    final CropImageActivity activity;
    final Bitmap bitmap;
    public RecycleCropBitmapRunnable(final CropImageActivity activity, final Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Clearing comes first so that the view no longer holds the bitmap once it is recycled.
        CropImageActivity.getImageView(activity).clear();
        bitmap.recycle();
    }
}
