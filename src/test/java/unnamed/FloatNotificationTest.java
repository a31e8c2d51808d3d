/*
 * Checks FloatNotification.isOpen for its three repeat types against calendars built by at, and
 * checks what a closed alarm returns. repeatType 1 uses full start and end strings down to the
 * minute, type 2 uses hour-and-minute strings that match on any day, and type 3 adds a string of
 * week-day digits. alarm sets the public fields directly, so each case controls exactly the
 * strings that isOpen parses.
 */
package unnamed;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The float window's alarms: when their time window is open (once, daily, on week days).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatNotificationTest {

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear zeroes seconds and milliseconds so each instant falls exactly on its minute; the
        // month is shifted down by one because Calendar months start at 0.
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    private static FloatNotification alarm(int repeatType, String start, String end, String weekDays) {
        FloatNotification n = new FloatNotification();
        n.repeatType = repeatType;
        n.startTime = start;
        n.endTime = end;
        n.weekDays = weekDays;
        return n;
    }

    @Test
    public void onceIsOpenOnlyBetweenItsDates() {
        FloatNotification n = alarm(1, "202612141000", "202612141200", null);
        assertTrue(n.isOpen(at(2026, 12, 14, 11, 0)));
        // The end minute itself is already closed, so a 10:00 to 12:00 window admits 11:00 but not
        // 12:00.
        assertFalse(n.isOpen(at(2026, 12, 14, 12, 0)));
        // The same hour one day later is outside, since once-type strings carry the full date.
        assertFalse(n.isOpen(at(2026, 12, 15, 11, 0)));
    }

    @Test
    public void dailyIsOpenEveryDayInItsHours() {
        FloatNotification n = alarm(2, "0930", "1100", null);
        assertTrue(n.isOpen(at(2026, 1, 3, 9, 30)));
        // A different year and day still opens at 10:59, so only hour and minute count for type 2.
        assertTrue(n.isOpen(at(2027, 5, 20, 10, 59)));
        assertFalse(n.isOpen(at(2026, 1, 3, 11, 0)));
    }

    @Test
    public void weeklyIsOpenOnlyOnListedDays() {
        // 2026-12-14 is a Monday (1), 2026-12-20 a Sunday (7)
        FloatNotification n = alarm(3, "0000", "2359", "17");
        // Day digits count Monday as 1 and Sunday as 7, so "17" opens those two days and the
        // Tuesday case stays closed.
        assertTrue(n.isOpen(at(2026, 12, 14, 8, 0)));
        assertTrue(n.isOpen(at(2026, 12, 20, 8, 0)));
        assertFalse(n.isOpen(at(2026, 12, 15, 8, 0)));
    }

    @Test
    public void unparsableTimesNeverOpen() {
        // A start that is not digits leaves the alarm closed instead of throwing.
        assertFalse(alarm(2, "ab", "1100", null).isOpen(at(2026, 1, 3, 10, 0)));
        // A null start for a once alarm is likewise closed.
        assertFalse(alarm(1, null, "202612141200", null).isOpen(at(2026, 12, 14, 11, 0)));
    }

    @Test
    public void closedAlarmReportsNothingAndTextDefaultsToEmpty() {
        FloatNotification n = alarm(1, "200001010000", "200001010001", null);
        // checkState returns two flags, and both are false while the alarm is closed.
        assertArrayEquals(new boolean[]{false, false}, n.checkState());
        // With no content set, getDueContent gives an empty string rather than null.
        org.junit.Assert.assertEquals("", n.getDueContent());
    }
}
