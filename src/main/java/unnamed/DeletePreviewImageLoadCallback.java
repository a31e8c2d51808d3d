/*
 * Image load callback for pages of the preview gallery with delete; all of its behaviour comes
 * from PreviewImageLoadCallback.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryViewWithDelete;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * {@link PreviewImageLoadCallback} for the gallery with delete.
 */
public final class DeletePreviewImageLoadCallback extends PreviewImageLoadCallback {

    /**
     * Only the page's progress bar and image view are handed on to the superclass.
     */
    public DeletePreviewImageLoadCallback(PreviewPageScalableGalleryViewWithDelete.PreviewPageWithDeleteAdapter adapter, RoundProgressBar progressBar, ImageViewTouch imageView) {
        super(progressBar, imageView);
    }
}
