package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryViewWithDelete;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * Shows the progress bar from 0 while the page's image loads and hides it when the load ends;
 * a loaded image starts at its minimum scale.
 */
public final class DeletePreviewImageLoadCallback implements ImageLoader.LoadingListener {
    final PreviewPageScalableGalleryViewWithDelete.PreviewPageWithDeleteAdapter adapter;
    final RoundProgressBar progressBar;
    final ImageViewTouch imageView;

    public DeletePreviewImageLoadCallback(PreviewPageScalableGalleryViewWithDelete.PreviewPageWithDeleteAdapter adapter, RoundProgressBar progressBar, ImageViewTouch imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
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

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        imageView.zoomTo(imageView.getMinScale(), 0f);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
