/*
 * Decides from the current time whether an alarm's time window is open, and reports only the
 * changes. checkState keeps a notified flag, so a show signal comes once when the window opens and
 * a clear signal once when it closes. isOpen holds the time rules; a repeatType other than 1 or 3
 * follows the daily HHmm rule.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One alarm of a float window config (its content URL's "alarm" parameter): while the alarm's time
 * window is open the float window shows a red point and the alarm's text.
 * repeatType 1: once, start and end as yyyyMMddHHmm; 2: every day, start and end as HHmm;
 * 3: on the week days listed in weekDays (1 Monday ... 7 Sunday), start and end as HHmm.
 */
public class FloatNotification {
    public int repeatType = 1;
    public String startTime;
    public String endTime;
    public String weekDays;
    public String displayText;
    /** Set while the window is open and the alarm has been shown. */
    private boolean notified;

    /**
     * @return [0] the window has just opened: show the red point; [1] the window has just closed: clear it
     */
    public boolean[] checkState() {
        // Meant to be called again and again: while the state stays the same, both entries are
        // false, so callers act only when it changes.
        boolean[] states = new boolean[2];
        boolean open = isOpen(Calendar.getInstance());
        if (open && !notified) {
            notified = true;
            states[0] = true;
        } else if (!open && notified) {
            notified = false;
            states[1] = true;
        }
        return states;
    }

    public String getDueContent() {
        return displayText == null ? "" : displayText;
    }

    boolean isOpen(Calendar now) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        if (repeatType == 1) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            try {
                long time = now.getTimeInMillis();
                // The interval is half-open: the alarm is open from the start minute and closed
                // from the end minute on. A date that does not parse counts as closed.
                return format.parse(startTime).getTime() <= time && time < format.parse(endTime).getTime();
            } catch (ParseException e) {
                return false;
            }
        }
        if (repeatType == 3) {
            // Maps Calendar's Sunday-first numbering to 1 for Monday through 7 for Sunday. Tuesday
            // (Calendar value 3) becomes 2, which is then looked for as the character '2' in
            // weekDays, so "135" means Monday, Wednesday and Friday.
            int day = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1;
            if (weekDays == null || weekDays.indexOf((char) ('0' + day)) < 0) {
                return false;
            }
        }
        int start = ToastUtil.parseInt(startTime, -1);
        int end = ToastUtil.parseInt(endTime, -1);
        // A value that does not parse (the fallback passed is -1) keeps the alarm closed.
        if (start < 0 || end < 0) {
            return false;
        }
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // HHmm values become minutes of the day. "0930" parses to 930, which gives 9 * 60 + 30 =
        // 570, and "1800" gives 1080, so 09:30 is open and 18:00 is not. A window whose end comes
        // before its start is never open.
        return start / 100 * 60 + start % 100 <= minute && minute < end / 100 * 60 + end % 100;
    }
}
