/*
 * Looks up the image currently shown by the gallery in the image loader's disk cache and hands
 * that file to AppUtils.scanFile; nothing happens while the gallery reports no current URL.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/**
 * Saves the cached file of the image on the current page.
 */
public final class ImageSaveClickListener implements View.OnClickListener {
    final PageScalableGalleryView gallery;

    public ImageSaveClickListener(PageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View v) {
        String url = gallery.getCurrentImageUrl();
        if (url != null) {
            // The gallery URL is decoded first and mapped through ImageDisplayHelper.getImageUrl,
            // so the cache key matches the one used when the image was loaded.
            AppUtils.scanFile(ImageLoaderSingleton.getInstance().getDiskCacheFile(ImageDisplayHelper.getImageUrl(Uri.decode(url))));
        }
    }
}
