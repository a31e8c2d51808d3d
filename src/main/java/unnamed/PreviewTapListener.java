/*
 * Bridges ImageViewTouch's single-tap callback to the preview page adapter. The adapter is fixed
 * at construction, and every confirmed tap is forwarded to its onSingleTapConfirmed.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;

/**
 * Hands a single tap on a page's image to the page adapter.
 */
public final class PreviewTapListener implements ImageViewTouch.SingleTapListener {
    final PreviewPageScalableGalleryView.PreviewPageAdapter adapter;

    public PreviewTapListener(PreviewPageScalableGalleryView.PreviewPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSingleTapConfirmed() {
        adapter.onSingleTapConfirmed();
    }
}
