package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryViewWithDelete;

/**
 * The delete button: removes the picture on the current page.
 */
public final class ClearClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryViewWithDelete gallery;

    public ClearClickListener(PreviewPageScalableGalleryViewWithDelete gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View v) {
        PreviewPageScalableGalleryViewWithDelete.deleteCurrentPicture(gallery);
    }
}
