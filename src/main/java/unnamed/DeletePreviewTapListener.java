/*
 * Forwards a confirmed single tap on a page's zoomable image to the gallery's page adapter, which
 * decides what the tap does.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryViewWithDelete;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;

/**
 * Hands a single tap on a page's image to the page adapter.
 */
public final class DeletePreviewTapListener implements ImageViewTouch.SingleTapListener {
    final PreviewPageScalableGalleryViewWithDelete.PreviewPageWithDeleteAdapter adapter;

    public DeletePreviewTapListener(PreviewPageScalableGalleryViewWithDelete.PreviewPageWithDeleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSingleTapConfirmed() {
        // Delegates without any check, so the adapter must be non-null by the time a tap arrives.
        adapter.onSingleTapConfirmed();
    }
}
