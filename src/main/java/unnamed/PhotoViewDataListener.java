/*
 * Message box callback that, on any result, asks the photo view fragment to upload using its photo
 * list and the page index current at that moment; the positive-click hook does nothing.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;

public final class PhotoViewDataListener implements MessageBoxDialog.MessageBoxCallback {
    final PhotoViewFragment fragment;

    public PhotoViewDataListener(PhotoViewFragment photoViewFragment) {
        fragment = photoViewFragment;
    }

    @Override
    public final void onResult(boolean success) {
        PhotoViewFragment.requestUpload(fragment, PhotoViewFragment.getPhotoInfo(fragment).userPhotoList, PhotoViewFragment.getCurrentIndex(fragment));
    }

    @Override
    public final void onPositiveClick() {
    }
}
