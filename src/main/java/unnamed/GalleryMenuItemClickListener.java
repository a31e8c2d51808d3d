package unnamed;

import jiuyou.gx.R;

/**
 * Position 0 opens the camera and position 1 opens the gallery. Any other position does nothing.
 */
final class GalleryMenuItemClickListener implements ActionDialog.DialogItemClickListener {
    final GalleryMenuItemHandler handler;
    final int position;

    GalleryMenuItemClickListener(GalleryMenuItemHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onItemClick() {

        if (position == 0) {
            // Without mounted external storage with free space, a not-available toast is shown and
            // the camera is not opened.
            if (!ToastUtil.hasAvailableStorage(30L)) {
                ToastUtil.showToastRes(R.string.camera_not_available);
                return;
            }
            handler.fragment.openChooser();

        } else if (position == 1) {
            // The same storage check guards the gallery. On failure it shows the gallery toast
            // instead.
            if (!ToastUtil.hasAvailableStorage(30L)) {
                ToastUtil.showToastRes(R.string.galley_not_available);
                return;
            }
            handler.fragment.pickFromGallery();
        }
    }
}
