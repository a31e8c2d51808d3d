/*
 * Click handler that reads the gallery's checked URIs through a static accessor and hands them to
 * its selection listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/**
 * The back button of the preview: leaves it, reporting the pictures still checked as the
 * unconfirmed choice.
 */
public final class SelectedConfirmClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryView gallery;

    public SelectedConfirmClickListener(PreviewPageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View v) {
        // With no listener set, the click does nothing.
        if (gallery.selectionListener != null) {
            // The list is built at click time, so it reflects checks made in the preview.
            gallery.selectionListener.onPicturesUnchecked(PreviewPageScalableGalleryView.getCheckedUris(gallery));
        }
    }
}
