/*
 * Builds a horizontal row of three NumberPickers for year, 0-based month and day, with currentDate
 * as the single record of the selected date. All three wheels report changes to one shared
 * DatePickerValueListener, which is given this picker. The static helpers take the picker as an
 * argument and expose its calendars and wheels. Setting a date follows a fixed order: store and
 * clamp it with setDate, push it to the wheels with updatePickers, then bound the day wheel with
 * updateDayRange, as both init and onRestoreInstanceState do. SavedState carries the date across
 * instance-state saves.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.sns.user.homepage.widget.numberpicker.NumberPicker;

import java.util.Calendar;

import unnamed.DatePickerValueListener;
import unnamed.DatePickerSavedStateCreator;

/**
 * 日期选择器：年、月（0 起）、日三个数字选择器，日的范围跟随所选月份的天数。
 */
public class DatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * These are the bounds of the year wheel. setDate pulls dates outside them to 1 January 1900
     * or 31 December 2100.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Handed out by getWorkCalendar; nothing else in this class reads or writes it.
     */
    private final Calendar workCalendar = Calendar.getInstance();
    /**
     * The selected date. getYear, getMonth, getDayOfMonth and SavedState all read from here, not
     * from the wheels.
     */
    private final Calendar currentDate = Calendar.getInstance();
    private OnDateChangedListener onDateChangedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        DatePickerValueListener valueListener = new DatePickerValueListener(this);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(DEFAULT_START_YEAR);
        yearPicker.setMaxValue(DEFAULT_END_YEAR);
        yearPicker.setOnValueChangedListener(valueListener);
        monthPicker = new NumberPicker(context);
        // Months run 0 to 11 to match Calendar.MONTH, so the wheel value is set straight from the
        // calendar.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setOnValueChangedListener(valueListener);
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        // No maximum is set here; updateDayRange sets it from the length of the selected month.
        dayPicker.setOnValueChangedListener(valueListener);
        addView(yearPicker);
        addView(monthPicker);
        addView(dayPicker);
        // currentDate starts from Calendar.getInstance(), so the wheels show the current date
        // until init is called.
        updatePickers(this);
        updateDayRange(this);
    }

    /** Commits any number still being typed, so the calendars start from what is shown. */
    public static void syncCalendar(DatePicker picker) {
        for (NumberPicker p : new NumberPicker[]{picker.yearPicker, picker.monthPicker, picker.dayPicker}) {
            if (NumberPicker.getInputText(p).hasFocus()) {
                NumberPicker.getInputText(p).clearFocus();
            }
        }
    }

    public static Calendar getWorkCalendar(DatePicker picker) {
        return picker.workCalendar;
    }

    public static Calendar getSelectedCalendar(DatePicker picker) {
        return picker.currentDate;
    }

    public static NumberPicker getDayPicker(DatePicker picker) {
        return picker.dayPicker;
    }

    public static NumberPicker getMonthPicker(DatePicker picker) {
        return picker.monthPicker;
    }

    public static NumberPicker getYearPicker(DatePicker picker) {
        return picker.yearPicker;
    }

    /** Sets the selected date, kept within the year range of the year wheel. */
    public static void setDate(DatePicker picker, int year, int month, int dayOfMonth) {
        // Calendar is lenient by default, so out-of-range parts roll over. For example, year 2000,
        // month 12, day 1 becomes 1 January 2001.
        picker.currentDate.set(year, month, dayOfMonth);
        int currentYear = picker.currentDate.get(Calendar.YEAR);
        // The clamp runs after the roll-over. Year 2100, month 11, day 32 becomes 1 January 2101
        // and is then pulled back to 31 December 2100.
        if (currentYear < DEFAULT_START_YEAR) {
            picker.currentDate.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1);
        } else if (currentYear > DEFAULT_END_YEAR) {
            picker.currentDate.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31);
        }
    }

    public static void updatePickers(DatePicker picker) {
        // Only the wheel values are set here; the day wheel's upper bound is left to
        // updateDayRange.
        picker.yearPicker.setValue(picker.currentDate.get(Calendar.YEAR));
        picker.monthPicker.setValue(picker.currentDate.get(Calendar.MONTH));
        picker.dayPicker.setValue(picker.currentDate.get(Calendar.DAY_OF_MONTH));
    }

    /** The day wheel ends at the selected month's last day, e.g. 29 for February 2016. */
    public static void updateDayRange(DatePicker picker) {
        picker.dayPicker.setMaxValue(picker.currentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The day is set again after the bound changes, so the wheel keeps showing currentDate's
        // day.
        picker.dayPicker.setValue(picker.currentDate.get(Calendar.DAY_OF_MONTH));
    }

    public static void notifyListener(DatePicker picker) {
        if (picker.onDateChangedListener != null) {
            // The month is reported 0-based, as Calendar gives it, so a listener that wants 1 to
            // 12 must add one.
            picker.onDateChangedListener.onDateChanged(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        setDate(this, year, monthOfYear, dayOfMonth);
        updatePickers(this);
        updateDayRange(this);
        // This replaces any earlier listener, and null stops notifyListener from reporting.
        onDateChangedListener = listener;
    }

    public int getYear() {
        return currentDate.get(Calendar.YEAR);
    }

    public int getMonth() {
        return currentDate.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return currentDate.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the selected year, month and day are saved; the listener and workCalendar are not.
        return new SavedState(super.onSaveInstanceState(), getYear(), getMonth(), getDayOfMonth());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state is expected to be the SavedState that onSaveInstanceState produced.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restored values go through setDate, so the same year clamp applies.
        setDate(this, ss.year, ss.month, ss.day);
        updatePickers(this);
        updateDayRange(this);
    }

    public static class SavedState extends View.BaseSavedState {
        /**
         * The Parcelable mechanism finds the creator by the field name CREATOR.
         */
        public static final Parcelable.Creator CREATOR = new DatePickerSavedStateCreator();
        final int year;
        final int month;
        final int day;

        SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // Fields are read in the order writeToParcel writes them, year, month, day, after the
            // superclass state.
            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
        }
    }
}
