/*
 * Runnable that hides the edit helper's bottom layout with View.GONE, so the layout takes no space
 * once the runnable has run.
 */
package unnamed;

import android.view.View;

final class HidePanelRunnable implements Runnable {
    final TopicPostEditHelper owner;

    HidePanelRunnable(TopicPostEditHelper bar) {
        owner = bar;
    }

    @Override
    public final void run() {
        this.owner.bottomLayout.setVisibility(View.GONE);
    }
}
