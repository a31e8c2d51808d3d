/*
 * Click handler that passes the gallery's checked picture URIs to the gallery's selection
 * listener, read fresh on each tap; when no listener is set, the tap does nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/**
 * The confirm button of the preview: confirms the pictures still checked.
 */
public final class SelectedSecondaryClickListener implements View.OnClickListener {
    /**
     * The gallery whose listener and checked state every click reads.
     */
    final PreviewPageScalableGalleryView gallery;

    public SelectedSecondaryClickListener(PreviewPageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View v) {
        if (gallery.selectionListener != null) {
            gallery.selectionListener.onPicturesChecked(PreviewPageScalableGalleryView.getCheckedUris(gallery));
        }
    }
}
