package unnamed;

import android.view.View;

/**
 * Collapses the bottom layout of the input bar when posted.
 */
final class HidePanelRunnable implements Runnable {
    final CommentInputBar2 owner;

    HidePanelRunnable(CommentInputBar2 bar) {
        owner = bar;
    }

    @Override
    public final void run() {
        this.owner.bottomLayout.setVisibility(View.GONE);
    }
}
