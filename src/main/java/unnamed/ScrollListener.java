/*
 * Adds each scroll delta to the tracker's totals and schedules an exposure check when vertical
 * scroll has moved more than 100 px since the last such check. Example: going from 0 to 110
 * triggers a check and stores 110.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

final class ScrollListener extends RecyclerView.OnScrollListener {
    final ExposureTracker tracker;

    ScrollListener(ExposureTracker exposureTracker) {
        this.tracker = exposureTracker;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.tracker.scrollX = (dx + tracker.scrollX);
        this.tracker.scrollY = (dy + tracker.scrollY);
        ExposureTracker exposureTracker = this.tracker;
        int currentScrollY = tracker.scrollY;
        if (Math.abs(currentScrollY - exposureTracker.lastCheckY) > 100) {
            exposureTracker.lastCheckY = currentScrollY;
            exposureTracker.scheduleCheck();
        }
    }
}
