/*
 * Runnable that passes its bitmap and activity to CropPhotoActivity.saveCroppedImage, so the save
 * happens on whichever thread executes it.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.brivovia.library.component.crop.CropPhotoActivity;

public final class CropSaveTask implements Runnable {
    final CropPhotoActivity activity;
    final Bitmap bitmap;
    public CropSaveTask(final CropPhotoActivity activity, final Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        CropPhotoActivity.saveCroppedImage(this.activity, this.bitmap);
    }
}
