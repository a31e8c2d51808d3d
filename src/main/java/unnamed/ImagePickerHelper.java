/*
 * Starts a camera capture for a fragment and turns activity results into Uris. openCamera puts a
 * fresh tmp_ file Uri into the capture intent as its output and keeps it in photoUri.
 * onActivityResult checks that same Uri for request code 9556 and reads the picked Uri from the
 * result data for 9555.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.io.File;

public final class ImagePickerHelper {
    private Uri photoUri;
    public Fragment fragment;
    private Context context;

    public ImagePickerHelper(Fragment fragment, Activity context) {
        this.fragment = fragment;
        this.context = context;
        this.photoUri = LockedFileUtils.createImageUri(context);
    }

    public final void openCamera() {
        if (!ToastUtil.isSdCardAvailable()) {
            ToastUtil.showToast("SD卡未安装");
        }

        // A new Uri per call gives each capture its own file; onActivityResult relies on this
        // field holding the latest one.
        this.photoUri = LockedFileUtils.createImageUri(this.context);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", this.photoUri);
        // resolveActivity is null when no app handles the capture intent, and then a toast is
        // shown instead.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            try {
                this.fragment.startActivityForResult(intent, 9556);
            } catch (Exception e) {
                Logger.log(e);
            }
        } else {
            ToastUtil.showToast("该手机功不支持此功能");
        }
    }

    public final Uri onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        String path;
        switch(requestCode) {
            case 9555:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    result = data.getData();
                    if (result != null) {
                        // When the picked Uri resolves to a filesystem path it is replaced by a
                        // file Uri; otherwise the Uri from the data is returned unchanged.
                        path = AppUtils.getFilePathFromUri(this.context, result);
                        if (!TextUtils.isEmpty(path)) {
                            result = Uri.fromFile(new File(path));
                        }
                    }
                }
                break;
            case 9556:
                boolean hasFile = false;
                // Only a file-scheme photoUri whose file exists counts as a result; otherwise, and
                // for any other request code, null is returned.
                if (this.photoUri != null && this.photoUri.getScheme().equals("file")) {
                    path = this.photoUri.getPath();
                    path = path.replace("file://", "");
                    hasFile = (new File(path)).exists();
                }

                if (hasFile) {
                    result = this.photoUri;
                }
                break;
        }

        return result;
    }

}
