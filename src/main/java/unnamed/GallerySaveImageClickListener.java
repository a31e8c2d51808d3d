/*
 * Dismisses the dialog first. Then, if a page is current, it URL-decodes the first string of the
 * page's tag, maps it through ImageDisplayHelper, looks up the disk cache file for the result and
 * passes that file to AppUtils.scanFile.
 */
package unnamed;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/**
 * The "save image" entry of the long-press dialog: closes the dialog and saves the cached file
 * of the image on the current page.
 */
public final class GallerySaveImageClickListener implements View.OnClickListener {
    final PageScalableGalleryView.PagerImageAdapter adapter;
    final Dialog dialog;

    public GallerySaveImageClickListener(PageScalableGalleryView.PagerImageAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // With no current page, the click only closes the dialog.
        if (adapter.currentView != null) {
            // Each page view is tagged with its pair; first is the image URL.
            StringPair info = (StringPair) adapter.currentView.getTag();
            AppUtils.scanFile(ImageLoaderSingleton.getInstance().getDiskCacheFile(ImageDisplayHelper.getImageUrl(Uri.decode(info.first))));
        }
    }
}
