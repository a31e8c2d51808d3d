/*
 * Bridges a CalendarView tap to the DatePicker. The chosen date is stored, the number pickers are
 * refreshed to match, and then the picker's listener is told.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.widget.DatePicker;
import cn.brivovia.sns.user.homepage.widget.calendarview.CalendarView;

public final class CalendarSelectListener implements CalendarView.OnDateSelectListener {
    final DatePicker picker;

    public CalendarSelectListener(DatePicker datePicker) {
        picker = datePicker;
    }

    @Override
    public final void onDateSelected(int year, int month, int day) {
        // Storing the date first means updatePickers and the listener both see the new selection.
        picker.setDate(picker, year, month, day);
        picker.updatePickers(picker);
        picker.notifyListener(picker);
    }
}
