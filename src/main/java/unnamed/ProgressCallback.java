/*
 * Image-loader progress listener that turns byte counts into a 0 to 100 value on a
 * RoundProgressBar. Subclasses reuse the bar through the package-private constructor.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * Shows the download progress of an image as a percentage, e.g. 3 of 8 gives 37.
 */
public class ProgressCallback implements ImageLoader.ProgressListener {
    final RoundProgressBar progressBar;

    public ProgressCallback(PageScalableGalleryView.PagerImageAdapter adapter, RoundProgressBar progressBar) {
        this(progressBar);
    }

    ProgressCallback(RoundProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // An unknown or zero total would divide by zero, so such updates are skipped and the bar
        // keeps its last value.
        if (total > 0) {
            // Integer division truncates, which is why 3 of 8 shows 37 rather than 38.
            progressBar.setProgress((current * 100) / total);
        }
    }
}
