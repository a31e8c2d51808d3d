/*
 * Shows the download progress of a large photo as a percentage on a round progress bar and logs
 * each update.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

public final class PhotoLoadingProgressListener implements ImageLoader.ProgressListener {
    final PhotoViewFragment.PhotoPagerAdapter owner;
    final RoundProgressBar progressBar;

    public PhotoLoadingProgressListener(PhotoViewFragment.PhotoPagerAdapter photoPagerAdapter, RoundProgressBar roundProgressBar) {
        owner = photoPagerAdapter;
        progressBar = roundProgressBar;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        Logger.log("PhotoViewActivity# load large image, current:" + current + " total:" + total, new Object[0]);
        // Integer division truncates: 1500 of 4000 gives 150000 / 4000 = 37.
        progressBar.setProgress((current * 100) / total);
    }
}
