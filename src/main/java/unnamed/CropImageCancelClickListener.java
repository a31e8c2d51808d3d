package unnamed;

import android.view.View;

import cn.brivovia.library.component.crop.CropImageActivity;

public final class CropImageCancelClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    public CropImageCancelClickListener(final CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.setResult(0);
        activity.finish();
    }
}
