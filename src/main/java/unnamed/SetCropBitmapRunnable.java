/*
 * Runnable that sets the given bitmap as the activity's crop bitmap, so the call can be posted to
 * the activity's handler and made there.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.brivovia.library.component.crop.CropImageActivity;

public final class SetCropBitmapRunnable implements Runnable {
    final CropImageActivity activity;
    final Bitmap bitmap;
    public SetCropBitmapRunnable(final CropImageActivity activity, final Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        CropImageActivity.setCropBitmap(activity, bitmap);
    }
}
