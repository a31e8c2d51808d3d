package unnamed;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;

/**
 * When an album is chosen, the cover path is set, the images reload, and the album path is shown
 * in the title.
 */
public final class LocalAlbumSelectListener implements AlbumMenu.AlbumSelectListener {
    final LocalAlbumFragment fragment;

    public LocalAlbumSelectListener(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAlbumSelected(String artworkPath, String albumPath) {
        // The album (bucket) id is set before startLoading, so the adapter reads the new value when it
        // reloads.
        LocalAlbumFragment.getAlbumAdapter(fragment).bucketId = artworkPath;
        LocalAlbumFragment.getImageChooser(fragment).startLoading();
        fragment.setRightText(albumPath);
    }
}
