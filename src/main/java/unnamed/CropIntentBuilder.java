/*
 * Collects the settings for one crop request in an Intent: the source URI as its data, plus
 * optional output and aspect-ratio extras. startCrop then points the Intent at CropPhotoActivity
 * and launches it for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.brivovia.library.component.crop.CropPhotoActivity;

public final class CropIntentBuilder {

    public Intent intent = new Intent();

    public CropIntentBuilder(Uri uri) {
        intent.setData(uri);
    }

    public final CropIntentBuilder withOutput(Uri uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return this;
    }

    /**
     * aspect_y is fixed at 1, so the argument is width per unit of height. For example, 1.5 asks
     * for a 3:2 crop.
     */
    public final CropIntentBuilder withAspectRatio(float aspectOfWidth) {
        intent.putExtra("aspect_x", aspectOfWidth);
        intent.putExtra("aspect_y", 1.0F);
        return this;
    }

    public final CropIntentBuilder withSquareAspect() {
        intent.putExtra("aspect_x", 1.0F);
        intent.putExtra("aspect_y", 1.0F);
        return this;
    }

    public final void startCrop(Activity activity) {
        intent.setClass(activity, CropPhotoActivity.class);
        // The result comes back with request code 6709, which the calling activity's
        // onActivityResult must match.
        activity.startActivityForResult(intent, 6709);
    }
}
