package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * Shows the download progress of the page's image as a percentage, e.g. 3 of 8 gives 37.
 */
public final class PreviewProgressCallback implements ImageLoader.ProgressListener {
    final PreviewPageScalableGalleryView.PreviewPageAdapter adapter;
    final RoundProgressBar progressBar;

    public PreviewProgressCallback(PreviewPageScalableGalleryView.PreviewPageAdapter adapter, RoundProgressBar progressBar) {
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
