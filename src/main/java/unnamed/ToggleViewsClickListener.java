/*
 * Click listener that flips the gallery's editLayout between VISIBLE and GONE on each tap, reading
 * the current visibility every time.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

/**
 * The index label in the title bar shows or hides the bottom bar of image tools.
 */
public final class ToggleViewsClickListener implements View.OnClickListener {
    final PageScalableGalleryView gallery;

    public ToggleViewsClickListener(PageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View v) {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE on the next click.
        gallery.editLayout.setVisibility(gallery.editLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
