/*
 * Page-tap handler for a gallery. A tap closes the fragment through its onBackPressed only when
 * the fragment's gallery data has closeOnTap set; otherwise taps do nothing.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

public final class GalleryBackListener implements PageScalableGalleryView.OnPageTapListener {
    final GalleryFragment fragment;

    public GalleryBackListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public final void onPageTap() {
        GalleryFragment galleryFragment = this.fragment;
        if (GalleryFragment.getGalleryData(galleryFragment).closeOnTap) {
            this.fragment.onBackPressed();
        }
    }
}
