/*
 * Forwards adapter data-change notices from a CalendarView to its date-change listener, passing
 * the adapter's selected date as year, month and day.
 */
package unnamed;

import android.database.DataSetObserver;

import cn.brivovia.sns.user.homepage.widget.calendarview.CalendarView;

import java.util.Calendar;

public final class CalendarDataObserver extends DataSetObserver {
    final CalendarView calendarView;

    public CalendarDataObserver(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onChanged() {
        // Does nothing when no listener is set. The month comes from Calendar.MONTH, so it is
        // zero-based: March reaches the listener as 2.
        if (CalendarView.getDateChangeListener(calendarView) != null) {
            Calendar calendar = CalendarView.getAdapter(calendarView).selectedDate;
            CalendarView.getDateChangeListener(calendarView).onDateChanged(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
    }
}
