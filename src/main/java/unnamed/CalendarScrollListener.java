/*
 * Relays list scroll callbacks to static handlers on CalendarView, so the scroll logic lives in
 * CalendarView while this object only holds the view it serves.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.sns.user.homepage.widget.calendarview.CalendarView;

public final class CalendarScrollListener implements AbsListView.OnScrollListener {

    final CalendarView calendarView;

    public CalendarScrollListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CalendarView.handleScrollStateChanged(calendarView, view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the list view is passed on; the item counts given to this callback are not
        // forwarded.
        CalendarView.handleScroll(calendarView, view);
    }
}
