/*
 * Image-load listener tied to one RoundProgressBar. A start resets it to 0 and shows it, and every
 * ending (failed, complete or cancelled) sets it to GONE so it takes no layout space.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * Shows the progress bar from 0 while an image loads and hides it when the load ends.
 */
public class LoadingProgressCallback implements ImageLoader.LoadingListener {
    final RoundProgressBar progressBar;

    public LoadingProgressCallback(PageScalableGalleryView.PagerImageAdapter adapter, RoundProgressBar progressBar) {
        this(progressBar);
    }

    LoadingProgressCallback(RoundProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The only callback left non-final, so a subclass may extend completion; an override that
     * skips super leaves the bar visible.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
