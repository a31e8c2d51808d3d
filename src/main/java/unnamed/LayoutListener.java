/*
 * On each global layout of the kept list, posts a ScrollToPositionRunnable, so the scroll runs
 * after the current layout pass ends.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ListPositionKeeper owner;

    LayoutListener(ListPositionKeeper owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        this.owner.listView.post(new ScrollToPositionRunnable(this));
    }
}
