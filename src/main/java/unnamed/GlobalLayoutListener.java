/*
 * On every global layout while the RecyclerView is visible, sets the tracker's band to 0 through
 * the list's measured height. It schedules an exposure check only if that height is positive; a
 * hidden list leaves the band unchanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ExposureTracker tracker;

    GlobalLayoutListener(ExposureTracker exposureTracker) {
        this.tracker = exposureTracker;
    }

    @Override
    public final void onGlobalLayout() {
        if ((tracker.recyclerView != null) && (tracker.recyclerView.getVisibility() == View.VISIBLE)) {
            ViewGroup viewGroup = tracker.recyclerView;
            tracker.visibleRange[0] = 0;
            tracker.visibleRange[1] = viewGroup.getMeasuredHeight();
            if (tracker.visibleRange[1] > 0) //是可见的
                tracker.scheduleCheck();
        }
    }
}
