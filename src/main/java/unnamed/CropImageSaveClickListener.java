/*
 * Click handler that starts the crop screen's save action for the activity given at construction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.component.crop.CropImageActivity;

public final class CropImageSaveClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    public CropImageSaveClickListener(final CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The static method takes the activity as an argument, so the listener keeps no other
        // state.
        CropImageActivity.onSaveClicked(activity);
    }
}
