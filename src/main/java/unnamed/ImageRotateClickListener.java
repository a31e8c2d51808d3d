/*
 * Finds the current page through the pager's adapter at click time, then adds 90 to the rotation
 * of that page's image.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;

import jiuyou.gx.R;

/**
 * Turns the image on the current page a quarter turn clockwise.
 */
public final class ImageRotateClickListener implements View.OnClickListener {
    final PageScalableGalleryView gallery;

    public ImageRotateClickListener(PageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View v) {
        // instanceof is false for a null adapter or any other adapter type, and in both cases the
        // click does nothing.
        if (gallery.viewPager.getAdapter() instanceof PageScalableGalleryView.PagerImageAdapter) {
            View page = ((PageScalableGalleryView.PagerImageAdapter) gallery.viewPager.getAdapter()).currentView;
            // The click is skipped until the adapter has a current page.
            if (page != null) {
                // The page has to contain R.id.img_view as an ImageViewTouch for the cast and the
                // calls below.
                ImageViewTouch imageView = (ImageViewTouch) page.findViewById(R.id.img_view);
                // The modulo wraps the angle: 270 becomes 360 % 360 = 0.
                imageView.setImageRotation((imageView.getImageRotation() + 90) % 360);
            }
        }
    }
}
