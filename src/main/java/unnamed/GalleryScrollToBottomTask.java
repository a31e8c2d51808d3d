/*
 * Scrolls the gallery fragment's scroll view all the way to its right edge with
 * fullScroll(FOCUS_RIGHT), so the end of the strip is in view after the task runs.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

public final class GalleryScrollToBottomTask implements Runnable {
    final GalleryMenuFragment fragment;

    public GalleryScrollToBottomTask(GalleryMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        GalleryMenuFragment.getScrollView(fragment).fullScroll(View.FOCUS_RIGHT);
    }
}
