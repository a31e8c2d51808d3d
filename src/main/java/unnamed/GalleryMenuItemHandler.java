/*
 * Handles an item click in the gallery menu dialog. It stores a GalleryMenuItemClickListener that
 * carries the clicked position in the dialog's dismissListener field. Position 0 then opens the
 * camera chooser and position 1 opens the gallery picker.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

public final class GalleryMenuItemHandler implements DirectoryAdapterCallback {
    final GalleryMenuFragment fragment;

    public GalleryMenuItemHandler(GalleryMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ActionDialog dialog, Object shareData, View contentView, int position) {
        dialog.dismissListener = new GalleryMenuItemClickListener(this, position);
    }
}
