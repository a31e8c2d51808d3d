/*
 * Progress listener for preview gallery pages; it reports an image's download percentage on the
 * given round progress bar through ProgressCallback.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * {@link ProgressCallback} for the PreviewPageScalableGalleryView pages.
 */
public final class PreviewProgressCallback extends ProgressCallback {

    public PreviewProgressCallback(PreviewPageScalableGalleryView.PreviewPageAdapter adapter, RoundProgressBar progressBar) {
        super(progressBar);
    }
}
