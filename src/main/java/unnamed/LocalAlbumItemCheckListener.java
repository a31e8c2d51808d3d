/*
 * Reacts to each check change in the local album grid. It passes the new selection size to the
 * fragment's updateSelectionCount. If that returns true for a new pick, the pick is undone when
 * more than one image is allowed; otherwise the first selected image is deselected. Unless the
 * pick was undone, the image's file Uri is then checked against the fragment's original selected
 * Uris, and the added and removed Uri sets are updated.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;

public final class LocalAlbumItemCheckListener implements MultiImageChooser.OnSelectionChangeListener {

    final LocalAlbumFragment fragment;

    public LocalAlbumItemCheckListener(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelectionChanged(int position, boolean isSelected) {
        int selectionSize = LocalAlbumFragment.getImageChooser(fragment).selectedPaths.size();
        boolean isPreConsumed = fragment.updateSelectionCount(selectionSize);
        if (isPreConsumed && isSelected) {
            if (LocalAlbumFragment.getMaxCount(fragment) > 1) {
                LocalAlbumFragment.getImageChooser(fragment).deselectAt(position);
            } else {
                // In single-pick mode the change is not treated as consumed, so the Uri
                // bookkeeping below still runs for the new pick.
                isPreConsumed = false;
                MultiImageChooser chooser = LocalAlbumFragment.getImageChooser(fragment);
                int size = chooser.selectedPaths.size();
                int[] positions = new int[size];
                for (int index = 0; index < positions.length; index++) {
                    String path = chooser.selectedPaths.get(index);
                    MultiImageChooser.ImageAdapter adapter = chooser.adapter;
                    // Maps each selected path to its index in the adapter's paths. A null path, or
                    // a null or empty adapter list, gives -1.
                    positions[index] = path == null ? -1 : adapter.paths != null && !adapter.paths.isEmpty() ? adapter.paths.indexOf(path) : -1;
                }

                // With two or more paths selected, the first one, positions[0], is deselected. For
                // example, paths at indices 3 and 7 deselect index 3.
                if (positions.length > 1) {
                    LocalAlbumFragment.getImageChooser(fragment).deselectAt(positions[0]);
                }
            }
        }
        if (!isPreConsumed && LocalAlbumFragment.getSelectedUris(fragment) != null) {
            String path = (String) LocalAlbumFragment.getImageChooser(fragment).getItemAtPosition(position);
            Uri uri = Uri.fromFile(new File(path));
            if (isSelected) {
                // Reselecting a Uri from the original selection cancels its pending removal. Any
                // other Uri counts as an addition.
                if (LocalAlbumFragment.getSelectedUris(fragment).contains(uri)) {
                    LocalAlbumFragment.getRemovedUris(fragment).remove(uri);
                } else {
                    LocalAlbumFragment.getAddedUris(fragment).add(uri);
                }
            } else {
                // Deselecting an original Uri marks it removed. Deselecting a Uri that was added
                // earlier just drops it from the added set.
                if (LocalAlbumFragment.getSelectedUris(fragment).contains(uri)) {
                    LocalAlbumFragment.getRemovedUris(fragment).add(uri);
                } else {
                    LocalAlbumFragment.getAddedUris(fragment).remove(uri);
                }
            }
        }
    }
}
