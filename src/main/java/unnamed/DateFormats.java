/*
 * Formats and parses timestamps for display. The fixed patterns are cached once per thread, so
 * callers can share the static getters across threads even though SimpleDateFormat keeps internal
 * state. formatRelativeTime works on its own: it sorts a message time into today, yesterday, an
 * earlier day of the current week or an older date, and builds a label for each case. Parsing
 * failures turn into 0 instead of an exception.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormats {
    /**
     * Each ThreadLocal starts empty. The getters below create the format on a thread's first call
     * and store it, so each thread reuses its own instance and never shares it with another
     * thread.
     */
    private static ThreadLocal<SimpleDateFormat> defaultFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> minuteFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> secondFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> secondaryFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> tertiaryFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> millisFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> hourFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> timeFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> shortDateFormatCache = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> shortDateTimeFormatCache = new ThreadLocal<>();

    public static SimpleDateFormat getMinuteFormat() {
        SimpleDateFormat d = minuteFormatCache.get();
        if (d == null) {
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            minuteFormatCache.set(d);
        }

        return d;
    }

    public static SimpleDateFormat getSecondFormat() {
        SimpleDateFormat d = secondFormatCache.get();
        if (d == null) {
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            secondFormatCache.set(d);
        }

        return d;
    }

    /**
     * Formats milliseconds since the epoch in the default time zone, for example as "yyyy-MM-dd
     * HH:mm" with the seconds dropped.
     */
    public static String formatMinute(long timeInMillis) {
        SimpleDateFormat sdf = getMinuteFormat();
        return sdf.format(new Date(timeInMillis));
    }

    /**
     * Parses text in the minute pattern and returns epoch seconds (milliseconds divided by 1000).
     * Text that does not match gives 0, so a return value of 0 cannot be told apart from the epoch
     * itself.
     */
    public static long parseMinuteToSeconds(String time) {
        SimpleDateFormat sdf = getMinuteFormat();

        long t;
        try {
            t = sdf.parse(time).getTime() / 1000L;
        } catch (ParseException e) {
            t = 0L;
        }

        return t;
    }

    /**
     * Picks a label by comparing the message time with three boundaries built from the current
     * time: midnight today, midnight yesterday and midnight seven days ago. Every label ends with
     * the message's own time as zero-padded "HH:mm".
     */
    public static String formatRelativeTime(Date time) {
        Calendar now = Calendar.getInstance();
        Date nowDate = new Date();
        now.setTime(nowDate);
        Calendar messageTime = Calendar.getInstance();
        messageTime.setTime(time);
        String[] dayOfWeeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK is 1 for Sunday. Subtracting 1 gives an index into dayOfWeeks, with
        // 0 for Sunday.
        int dayOfWeek = messageTime.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }

        // Milliseconds are left as they are.
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.YEAR, now.get(Calendar.YEAR));
        startOfToday.set(Calendar.MONTH, now.get(Calendar.MONTH));
        startOfToday.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        // Today's weekday as an index, 0 for Sunday. The weekday branch below uses it to decide
        // whether an earlier day falls in the current week.
        int dayOfWeekNow = startOfToday.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeekNow < 0) {
            dayOfWeekNow = 0;
        }

        Calendar startOfYesterday = Calendar.getInstance();
        startOfYesterday.setTime(nowDate);
        startOfYesterday.add(Calendar.DAY_OF_MONTH, -1);
        startOfYesterday.set(Calendar.HOUR_OF_DAY, 0);
        startOfYesterday.set(Calendar.MINUTE, 0);
        startOfYesterday.set(Calendar.SECOND, 0);
        Calendar startOfWeek = Calendar.getInstance();
        startOfWeek.setTime(nowDate);
        // Seven days are subtracted before the time is reset to midnight, so the window starts at
        // the beginning of the day one week ago.
        startOfWeek.add(Calendar.DAY_OF_MONTH, -7);
        startOfWeek.set(Calendar.HOUR_OF_DAY, 0);
        startOfWeek.set(Calendar.MINUTE, 0);
        startOfWeek.set(Calendar.SECOND, 0);
        int yearInMsg = messageTime.get(Calendar.YEAR);
        int monthInMsg = messageTime.get(Calendar.MONTH);
        int dayInMsg = messageTime.get(Calendar.DAY_OF_MONTH);
        int hourInMsg = messageTime.get(Calendar.HOUR_OF_DAY);
        int minuteInMsg = messageTime.get(Calendar.MINUTE);
        // For example, 9 hours and 5 minutes gives "09:05".
        String timeNOW = String.format("%02d:%02d", new Object[]{Integer.valueOf(hourInMsg), Integer.valueOf(minuteInMsg)});
        String relativeTime;
        // Messages from today get a period-of-day word chosen by hour: below 6, below 11, below
        // 14, below 18, or 18 and later. For example, 13:30 falls in the third band.
        if (messageTime.after(startOfToday)) {
            if (hourInMsg < 6) {
                relativeTime = "凌晨 " + timeNOW;
            } else if (hourInMsg < 11) {
                relativeTime = "早上 " + timeNOW;
            } else if (hourInMsg < 14) {
                relativeTime = "中午 " + timeNOW;
            } else if (hourInMsg < 18) {
                relativeTime = "下午 " + timeNOW;
            } else {
                relativeTime = "晚上 " + timeNOW;
            }
        } else if (messageTime.before(startOfToday) && messageTime.after(startOfYesterday)) {
            relativeTime = "昨天 " + timeNOW;
        } else if (messageTime.before(startOfYesterday) && messageTime.after(startOfWeek) && (dayOfWeekNow == 0 || dayOfWeek > 0 && dayOfWeek < dayOfWeekNow)) {
            relativeTime = dayOfWeeks[dayOfWeek] + " " + timeNOW;
        } else {
            // The year is shortened by subtracting 2000, and the month index is shifted to start
            // at 1. Neither is zero-padded, so month index 2, day 5 at 09:07 gives
            // "<year-2000>-3-5 09:07".
            relativeTime = yearInMsg - 2000 + "-" + (monthInMsg + 1) + "-" + dayInMsg + " " + timeNOW;
        }

        return relativeTime;
    }

    public static String formatMillis(long timeInMillis) {
        SimpleDateFormat sdf = millisFormatCache.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            millisFormatCache.set(sdf);
        }

        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // long is boxed and formatted directly.
        return sdf.format(timeInMillis);
    }

    public static String formatWithPattern(long timeInMillis, String pattern) {
        // A new format is built on every call, because the pattern comes from the caller and
        // cannot share a per-thread cache.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(timeInMillis));
    }

    public static SimpleDateFormat getHourFormat() {
        SimpleDateFormat d = hourFormatCache.get();
        if (d == null) {
            d = new SimpleDateFormat("yyyyMMddHH");
            hourFormatCache.set(d);
        }

        return d;
    }

    public static SimpleDateFormat getTimeFormat() {
        SimpleDateFormat d = timeFormatCache.get();
        if (d == null) {
            d = new SimpleDateFormat("HH:mm");
            timeFormatCache.set(d);
        }

        return d;
    }

    public static SimpleDateFormat getShortDateFormat() {
        SimpleDateFormat d = shortDateFormatCache.get();
        if (d == null) {
            d = new SimpleDateFormat("MM-dd HH:mm");
            shortDateFormatCache.set(d);
        }

        return d;
    }

    public static SimpleDateFormat getShortDateTimeFormat() {
        SimpleDateFormat d = shortDateTimeFormatCache.get();
        if (d == null) {
            d = new SimpleDateFormat("MM-dd HH:mm:ss");
            shortDateTimeFormatCache.set(d);
        }

        return d;
    }
}
