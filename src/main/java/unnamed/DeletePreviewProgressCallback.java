package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryViewWithDelete;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * Shows the download progress of the page's image as a percentage, e.g. 3 of 8 gives 37.
 */
public final class DeletePreviewProgressCallback implements ImageLoader.ProgressListener {
    final PreviewPageScalableGalleryViewWithDelete.PreviewPageWithDeleteAdapter adapter;
    final RoundProgressBar progressBar;

    public DeletePreviewProgressCallback(PreviewPageScalableGalleryViewWithDelete.PreviewPageWithDeleteAdapter adapter, RoundProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (total > 0) {
            progressBar.setProgress((current * 100) / total);
        }
    }
}
