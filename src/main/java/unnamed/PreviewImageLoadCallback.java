/*
 * Loading callback for a zoomable preview page: progress and completion go through
 * LoadingProgressCallback with the given round progress bar. After a load completes it also resets
 * the ImageViewTouch to its minimum scale.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

/**
 * The progress bar of {@link LoadingProgressCallback}; a loaded image starts at its minimum scale.
 */
public class PreviewImageLoadCallback extends LoadingProgressCallback {
    final ImageViewTouch imageView;

    public PreviewImageLoadCallback(PreviewPageScalableGalleryView.PreviewPageAdapter adapter, RoundProgressBar progressBar, ImageViewTouch imageView) {
        // Delegates to the package-private constructor with the bar and the image view.
        this(progressBar, imageView);
    }

    PreviewImageLoadCallback(RoundProgressBar progressBar, ImageViewTouch imageView) {
        super(progressBar);
        this.imageView = imageView;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Runs after the superclass's completion handling, so the reset applies once that handling
        // is done.
        imageView.zoomTo(imageView.getMinScale(), 0f);
    }
}
