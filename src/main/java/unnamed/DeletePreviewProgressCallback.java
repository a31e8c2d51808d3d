/*
 * Progress callback for pages of the preview gallery with delete; it behaves exactly as
 * ProgressCallback.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryViewWithDelete;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * {@link ProgressCallback} for the PreviewPageScalableGalleryViewWithDelete pages.
 */
public final class DeletePreviewProgressCallback extends ProgressCallback {

    /**
     * Only the page's round progress bar is handed on to the superclass.
     */
    public DeletePreviewProgressCallback(PreviewPageScalableGalleryViewWithDelete.PreviewPageWithDeleteAdapter adapter, RoundProgressBar progressBar) {
        super(progressBar);
    }
}
