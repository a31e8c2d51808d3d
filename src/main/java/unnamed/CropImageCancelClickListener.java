/*
 * Click handler that closes the crop screen without a result, reporting cancellation back to
 * whoever started it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import cn.brivovia.library.component.crop.CropImageActivity;

public final class CropImageCancelClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    public CropImageCancelClickListener(final CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The result is set before finish() so the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
