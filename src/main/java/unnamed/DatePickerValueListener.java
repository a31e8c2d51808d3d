/*
 * Turns a change on the DatePicker's day, month or year number picker into a calendar step.
 * Wrap-around scrolling moves the date into the next or previous month or year. The result is then
 * written back, and the pickers, day range and listener are refreshed in that order.
 */
package unnamed;

import java.util.Calendar;

import cn.brivovia.sns.user.homepage.widget.DatePicker;
import cn.brivovia.sns.user.homepage.widget.numberpicker.NumberPicker;

public final class DatePickerValueListener implements NumberPicker.OnValueChangeListener {
    final DatePicker picker;

    public DatePickerValueListener(DatePicker datePicker) {
        picker = datePicker;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        picker.syncCalendar(picker);
        // The work calendar is reset from the current selection, so each change is applied as a
        // step from the shown date.
        picker.getWorkCalendar(picker).setTimeInMillis(picker.getSelectedCalendar(picker).getTimeInMillis());
        if (numberPicker == picker.getDayPicker(picker)){
            int maxDay = picker.getWorkCalendar(picker).getActualMaximum(Calendar.DAY_OF_MONTH);
            // A wrap from the last day to 1 is a single forward step. On 31 January, scrolling 31
            // to 1 adds one day and lands on 1 February instead of going back 30 days.
            if ((oldVal == maxDay) && (newVal == 1)) {
                picker.getWorkCalendar(picker).add(Calendar.DAY_OF_MONTH, 1);
            } else if ((oldVal == 1) && (newVal == maxDay)) {
                picker.getWorkCalendar(picker).add(Calendar.DAY_OF_MONTH, -1);
            } else {
                picker.getWorkCalendar(picker).add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }
        }else if (numberPicker == picker.getMonthPicker(picker)){
            // Months are zero-based, so 11 to 0 is December wrapping to January; adding one month
            // rolls the year forward.
            if ((oldVal == 11) && (newVal == 0)) {
                picker.getWorkCalendar(picker).add(Calendar.MONTH, 1);
            } else if ((oldVal == 0) && (newVal == 11)) {
                picker.getWorkCalendar(picker).add(Calendar.MONTH, -1);
            } else {
                picker.getWorkCalendar(picker).add(Calendar.MONTH, newVal - oldVal);
            }
        }else if (numberPicker == picker.getYearPicker(picker)) {
            // Years don't wrap, so the new value is set directly.
            picker.getWorkCalendar(picker).set(Calendar.YEAR, newVal);
        }else{
            // Only the three pickers returned by this DatePicker are handled.
            throw new IllegalArgumentException();
        }
        picker.setDate(picker, picker.getWorkCalendar(picker).get(Calendar.YEAR), picker.getWorkCalendar(picker).get(Calendar.MONTH), picker.getWorkCalendar(picker).get(Calendar.DAY_OF_MONTH));
        picker.updatePickers(picker);
        // The day range is refreshed after the date changes because the month may now have a
        // different number of days.
        picker.updateDayRange(picker);
        picker.notifyListener(picker);
    }
}
