/*
 * Runnable whose only effect is to recycle the bitmap it holds. After it runs, that bitmap must
 * not be drawn or read again.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.brivovia.library.component.crop.CropPhotoActivity;

public final class CropResultRunnable implements Runnable {
    final CropPhotoActivity activity;
    final Bitmap bitmap;
    public CropResultRunnable(final CropPhotoActivity activity, final Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.bitmap.recycle();
    }
}
