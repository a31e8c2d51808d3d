/*
 * Tests DatePicker's three wheels, whose overflow carries into the next wheel. Each test sets a
 * date with init, changes one wheel by a click, a value or typed text, and then checks both the
 * picker's getters and the last date sent to the listener. Months are zero-based, as the first
 * test shows: day 31 of month 0 steps to day 1 of month 1.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.sns.user.homepage.widget.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The homepage date picker: year, month and day wheels that roll into each other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerTest {
    private Activity activity;
    private DatePicker picker;
    /**
     * Holds the last date the listener received; it stays null until a change fires, so assertDate
     * fails if no callback came.
     */
    private int[] reported;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new DatePicker(activity);
        activity.setContentView(picker);
    }

    /**
     * Registers the listener that fills reported; init alone is not expected to report, since each
     * test asserts only after a change.
     */
    private void init(int year, int month, int day) {
        picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                reported = new int[]{y, m, d};
            }
        });
    }

    /**
     * Clicks the wheel's first child view, which these tests rely on to step the value up by one.
     */
    private static void tapPlus(NumberPicker wheel) {
        ((ViewGroup) wheel).getChildAt(0).performClick();
    }

    private void assertDate(int year, int month, int day) {
        assertEquals(year, picker.getYear());
        assertEquals(month, picker.getMonth());
        assertEquals(day, picker.getDayOfMonth());
        assertArrayEquals(new int[]{year, month, day}, reported);
    }

    @Test
    public void dayWheelPastMonthEndRollsIntoNextMonth() {
        init(2016, 0, 31);
        tapPlus(DatePicker.getDayPicker(picker));
        // Day 31 plus one has no place in month 0, so it becomes day 1 and the month advances to
        // 1.
        assertDate(2016, 1, 1);
        // The day wheel now ends at February 2016's last day.
        NumberPicker day = DatePicker.getDayPicker(picker);
        day.setValue(31);
        // Setting 31 is clamped to 29, the last day of month 1 in the leap year 2016.
        assertEquals(29, day.getValue());
    }

    @Test
    public void monthWheelPastDecemberRollsIntoNextYear() {
        init(2015, 11, 15);
        tapPlus(DatePicker.getMonthPicker(picker));
        // Month 11 plus one wraps to month 0, and the year advances by one.
        assertDate(2016, 0, 15);
    }

    @Test
    public void typedYearMovesLeapDayOn() {
        init(2016, 1, 29);
        NumberPicker year = DatePicker.getYearPicker(picker);
        EditText input = NumberPicker.getInputText(year);
        input.setText("2015");
        // Runs the picker's own check on the typed text, so the new year is applied without a
        // focus change or key event.
        NumberPicker.validateInputView(year, input);
        // 29 February 2015 does not exist, so the calendar moves it to 1 March.
        assertDate(2015, 2, 1);
    }

}
