/*
 * Runs once after the next layout pass of the guild user grid. It calls the grid's expand listener
 * with true, then removes itself so later layouts do not repeat the call.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;

final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuildUserExpandClickListener listener;

    GridLayoutListener(GuildUserExpandClickListener expandClickListener) {
        this.listener = expandClickListener;
    }

    @Override
    public final void onGlobalLayout() {
        this.listener.adapter.gridView.expandListener.onLinkClick(true);
        // Below API 16 only removeGlobalOnLayoutListener exists, so the version check picks the
        // method the device has.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.listener.adapter.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.listener.adapter.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
