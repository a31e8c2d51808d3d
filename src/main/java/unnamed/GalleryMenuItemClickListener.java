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
            // When checkInterval(30) fails, a not-available toast is shown and the camera is not
            // opened.
            if (!ToastUtil.checkInterval(30L)) {
                ToastUtil.showToastRes(R.string.camera_not_available);
                return;
            }
            handler.fragment.openCamera();

        } else if (position == 1) {
            // The same interval check guards the gallery. On failure it shows the gallery toast
            // instead.
            if (!ToastUtil.checkInterval(30L)) {
                ToastUtil.showToastRes(R.string.galley_not_available);
                return;
            }
            handler.fragment.openGallery();
        }
    }
}
