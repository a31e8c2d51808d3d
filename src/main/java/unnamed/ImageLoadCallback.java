/*
 * A loading listener for one gallery page. When the first image finishes, it has the adapter load
 * originalUrl into the same ImageViewTouch and page view; start, failure and cancel do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;

/**
 * Once the large (lower resolution) image is shown, loads the original image over it with a
 * progress bar.
 */
public final class ImageLoadCallback implements ImageLoader.LoadingListener {
    final PageScalableGalleryView.PagerImageAdapter adapter;
    final String originalUrl;
    final ImageViewTouch imageView;
    final View pageView;

    public ImageLoadCallback(PageScalableGalleryView.PagerImageAdapter adapter, String originalUrl, ImageViewTouch imageView, View pageView) {
        this.adapter = adapter;
        this.originalUrl = originalUrl;
        this.imageView = imageView;
        this.pageView = pageView;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The uri and bitmap passed in are ignored and the URL fixed at construction is loaded, so
        // a failed first load never starts this one.
        adapter.loadImageWithProgress(originalUrl, imageView, pageView);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
