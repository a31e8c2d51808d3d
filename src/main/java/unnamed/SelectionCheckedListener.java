/*
 * A check-box listener with no state of its own that passes every checked change straight to the
 * gallery's static setCurrentChecked.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

/**
 * The check box marks the current page's picture as chosen or not.
 */
public final class SelectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PreviewPageScalableGalleryView gallery;

    public SelectionCheckedListener(PreviewPageScalableGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the new checked flag goes on; the button that fired the change is not passed.
        PreviewPageScalableGalleryView.setCurrentChecked(gallery, isChecked);
    }
}
