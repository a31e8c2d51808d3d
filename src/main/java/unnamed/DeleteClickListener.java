/*
 * Click listener that makes the hosting activity handle back, which leaves the delete preview.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryViewWithDelete;

/**
 * The back button of the delete preview: goes back from the page holding the gallery.
 */
public final class DeleteClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryViewWithDelete gallery;

    public DeleteClickListener(PreviewPageScalableGalleryViewWithDelete gallery) {
        this.gallery = gallery;
    }

    /**
     * The gallery's context must be an Activity; any other context makes the cast fail with
     * ClassCastException.
     */
    @Override
    public final void onClick(View v) {
        ((Activity) gallery.getContext()).onBackPressed();
    }
}
