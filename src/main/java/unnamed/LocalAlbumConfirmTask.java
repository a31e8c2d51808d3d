/*
 * Hands the chosen list to LocalAlbumFragment.dispatchSelection, then closes the album screen.
 * Dispatch runs first, so the selection is delivered before the fragment handles the back press.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;

import java.util.List;

public final class LocalAlbumConfirmTask implements Runnable {
    final LocalAlbumFragment outer;

    final List list;

    public LocalAlbumConfirmTask(LocalAlbumFragment outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public final void run() {
        LocalAlbumFragment.dispatchSelection(outer, list);
        outer.onBackPressed();
    }
}
