/*
 * Turns timestamps and date strings into display text and answers simple time-window questions.
 * The relative formatters sort the gap to a reference time into "recently", rounded-up minutes or
 * hours, then fall back to calendar-based patterns through ToastUtil.isSameDay/isSameYear and
 * DateFormats. The entry points that take seconds multiply by 1000 before comparing. The
 * string-based helpers parse yyyy-MM-dd HH:mm:ss and return a default (empty, the unchanged input,
 * or false) when parsing fails. getFormatWithPattern and formatDate share one SimpleDateFormat
 * whose pattern each call replaces, and formatGroupedMinutes reads the start date set in the
 * static block.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jiuyou.gx.R;

public final class TimeFormatter {
    /**
     * One instance is shared by every getFormatWithPattern caller, and its pattern is whatever the
     * latest call applied.
     */
    private static SimpleDateFormat sharedFormat;
    private static String defaultDate;

    /**
     * Round-trips the text through yyyy-MM-dd, so anything after the date is dropped and a
     * single-digit month or day comes back zero-padded.
     */
    public static String normalizeDate(String dateStr) {
        Date date = null;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
        }
        return simpleDateFormat.format(date);
    }

    public static String formatTimeAgo(long timestamp, long now) {
        // Both values are seconds. A now of 0 stays 0 after scaling, so the callee substitutes the
        // current time.
        return formatTimeAgoShort(timestamp * 1000, now * 1000);
    }

    public static String formatTimeAgoShort(long timestamp, long now) {
        String str;
        Context applicationContext = BrivoViaClientApplication.getInstance();
        if (now <= 0) {
            now = System.currentTimeMillis();
        }
        try {
            long interval = now - timestamp;
            // Sorts on the millisecond gap: up to 20 s is "recently", and up to one hour is
            // minutes rounded up, so 90,000 ms gives ceil(1.5) = 2.
            if (interval <= 20000) {
                return applicationContext.getString(R.string.recently);
            }
            if (interval > 20000 && interval <= 3600000) {
                return applicationContext.getString(R.string.less_than_n_minute, Integer.valueOf((int) Math.ceil((((double) interval) * 1.0d) / 60000.0d)));
            }
            // Past an hour the text depends on the calendar: time of day on the same day, a short
            // date in the same year, otherwise the minute format.
            if (ToastUtil.isSameDay(timestamp, now)) {
                str = DateFormats.getTimeFormat().format(Long.valueOf(timestamp));
            } else if (ToastUtil.isSameYear(timestamp, now)) {
                str = DateFormats.getShortDateFormat().format(Long.valueOf(timestamp));
            } else if (ToastUtil.isSameYear(timestamp, now)) {
                return applicationContext.getString(R.string.recently);
            } else {
                str = DateFormats.getMinuteFormat().format(Long.valueOf(timestamp));
            }
            return str;
        } catch (Exception e) {
            // Any exception while formatting falls back to the short date-time format.
            return DateFormats.getShortDateTimeFormat().format(Long.valueOf(timestamp));
        }
    }

    public static String formatTimeAgoFull(long timestamp, long now) {
        long timestamp2 = timestamp * 1000;
        long now2 = now * 1000;
        if (now2 <= 0) {
            now2 = System.currentTimeMillis();
        }
        Context applicationContext = BrivoViaClientApplication.getInstance();
        try {
            long interval = now2 - timestamp2;
            String string;
            if (interval <= 20000) {
                return applicationContext.getString(R.string.recently);
            } else if (interval > 20000 && interval <= 3600000) {
                return applicationContext.getString(R.string.less_than_n_minute, Integer.valueOf((int) Math.ceil((((double) interval) * 1.0d) / 60000.0d)));
            } else if (interval <= 86400000) {
                return applicationContext.getString(R.string.less_than_n_day, Integer.valueOf((int) Math.ceil((((double) interval) * 1.0d) / 3600000.0d)));
            } else if (ToastUtil.isSameDay(timestamp2, now2)) {
                return DateFormats.getTimeFormat().format(Long.valueOf(timestamp2));
            } else if (getDayLabel(timestamp2).equals(applicationContext.getString(R.string.yesterday))) {
                SimpleDateFormat timeFormat = DateFormats.getTimeFormat();
                string = applicationContext.getString(R.string.yesterday);
                return string + timeFormat.format(Long.valueOf(timestamp2));
            } else if (ToastUtil.isSameYear(timestamp2, now2)) {
                return DateFormats.getShortDateFormat().format(Long.valueOf(timestamp2));
            } else {
                if (ToastUtil.isSameYear(timestamp2, now2)) {
                    return applicationContext.getString(R.string.recently);
                }
                string = DateFormats.getMinuteFormat().format(Long.valueOf(timestamp2));
                return string;
            }
        } catch (Exception e) {
            return DateFormats.getShortDateTimeFormat().format(Long.valueOf(timestamp2));
        }
    }

    /**
     * The label of a day near today: "yesterday" (the string resource) for a time on the day before
     * today, otherwise "".
     */
    static String getDayLabel(long timestamp) {
        // Uses the current clock, not any caller-supplied now; subtracting 86,400,000 ms gives the
        // same clock time one day back.
        if (ToastUtil.isSameDay(timestamp, System.currentTimeMillis() - 86400000L)) {
            return BrivoViaClientApplication.getInstance().getString(R.string.yesterday);
        }
        return "";
    }

    /**
     * Takes milliseconds, unlike the seconds-based formatters. "Yesterday" wins, then MM-dd within
     * the same year as now, otherwise yy-MM-dd.
     */
    public static String formatDateOrTime(long timestamp, long now) {
        String format;
        try {
            format = getDayLabel(timestamp);
            if (TextUtils.isEmpty(format)) {
                if (ToastUtil.isSameYear(timestamp, now)) {
                    format = new SimpleDateFormat("MM-dd").format(Long.valueOf(timestamp));
                } else {
                    format = new SimpleDateFormat("yy-MM-dd").format(Long.valueOf(timestamp));
                }
            }
            return format;
        } catch (Exception e) {
            return new SimpleDateFormat("MM-dd HH:mm:ss").format(Long.valueOf(timestamp));
        }
    }

    /**
     * Takes seconds and measures against the current clock. It uses the same ranges as
     * formatTimeAgoShort with fixed patterns: HH:mm today, MM-dd HH:mm this year, yyyy-MM-dd HH:mm
     * before that.
     */
    public static String formatTimestamp(long timestamp) {
        String format;
        long currentTimeMillis = System.currentTimeMillis();
        long j = timestamp * 1000;
        Context applicationContext = BrivoViaClientApplication.getInstance();
        try {
            long interval = currentTimeMillis - j;
            if (interval <= 20000) {
                return applicationContext.getString(R.string.recently);
            }
            if (interval > 20000 && interval <= 3600000) {
                return applicationContext.getString(R.string.less_than_n_minute, Integer.valueOf((int) Math.ceil((((double) interval) * 1.0d) / 60000.0d)));
            }
            if (ToastUtil.isSameDay(j, currentTimeMillis)) {
                format = new SimpleDateFormat("HH:mm").format(Long.valueOf(j));
            } else if (ToastUtil.isSameYear(j, currentTimeMillis)) {
                format = new SimpleDateFormat("MM-dd HH:mm").format(Long.valueOf(j));
            } else if (ToastUtil.isSameYear(j, currentTimeMillis)) {
                return applicationContext.getString(R.string.recently);
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(j));
            }
            return format;
        } catch (Exception e) {
            return new SimpleDateFormat("MM-dd HH:mm").format(Long.valueOf(j));
        }
    }

    /**
     * Follows the same steps as formatTimestamp but drops the time outside today: HH:mm, MM-dd or
     * yyyy-MM-dd.
     */
    public static String formatShortTimestamp(long timestamp) {
        String format;
        long currentTimeMillis = System.currentTimeMillis();
        long j = timestamp * 1000;
        Context applicationContext = BrivoViaClientApplication.getInstance();
        try {
            long interval = currentTimeMillis - j;
            if (interval <= 20000) {
                return applicationContext.getString(R.string.recently);
            }
            if (interval > 20000 && interval <= 3600000) {
                return applicationContext.getString(R.string.less_than_n_minute, Integer.valueOf((int) Math.ceil((((double) interval) * 1.0d) / 60000.0d)));
            }
            if (ToastUtil.isSameDay(j, currentTimeMillis)) {
                format = new SimpleDateFormat("HH:mm").format(Long.valueOf(j));
            } else if (ToastUtil.isSameYear(j, currentTimeMillis)) {
                format = new SimpleDateFormat("MM-dd").format(Long.valueOf(j));
            } else if (ToastUtil.isSameYear(j, currentTimeMillis)) {
                return applicationContext.getString(R.string.recently);
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(j));
            }
            return format;
        } catch (Exception e) {
            return new SimpleDateFormat("MM-dd").format(Long.valueOf(j));
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and picks a pattern by closeness to now. Another year gets the
     * full pattern, the same month and day gets HH:mm, and anything else gets month-day plus time;
     * a parse failure returns the empty string.
     */
    public static String formatSmartDate(String dateString) {
        String str = "";
        Calendar instance = Calendar.getInstance();
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parse = simpleDateFormat.parse(dateString);
            Calendar instance2 = Calendar.getInstance();
            instance2.setTime(parse);
            simpleDateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
            DateFormat simpleDateFormat2 = new SimpleDateFormat("MM\u6708dd\u65e5 HH:mm");
            DateFormat simpleDateFormat3 = new SimpleDateFormat("HH:mm");
            if (instance.get(Calendar.YEAR) != instance2.get(Calendar.YEAR)) {
                return simpleDateFormat.format(parse);
            }
            if (instance.get(Calendar.MONTH) == instance2.get(Calendar.MONTH) && instance.get(Calendar.DAY_OF_MONTH) == instance2.get(Calendar.DAY_OF_MONTH)) {
                str = simpleDateFormat3.format(parse);
            } else {
                str = simpleDateFormat2.format(parse);
            }
            return str;
        } catch (ParseException e) {
            return str;
        }
    }

    /**
     * Returns the input unchanged when it is null or when either pattern fails to parse or format
     * it.
     */
    public static String convertDateFormat(String dateStr, String fromFormat, String toFormat) {
        if (dateStr != null) {
            try {
                Date parse = new SimpleDateFormat(fromFormat).parse(dateStr);
                dateStr = new SimpleDateFormat(toFormat).format(parse);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return dateStr;
    }

    /**
     * Reuses the shared instance rather than creating one, so a returned format changes when
     * another call applies a new pattern.
     */
    public static SimpleDateFormat getFormatWithPattern(String pattern) {
        sharedFormat.applyPattern(pattern);
        return sharedFormat;
    }

    // Within 26 days after the start date: 13 per elapsed minute plus 8000, grouped by commas
    public static String formatGroupedMinutes() {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            // If the stored start date fails to parse, date stays now, the day count is 0 and the
            // method returns null.
            date = simpleDateFormat.parse(defaultDate);
        } catch (ParseException e) {
            Logger.error(e);
        }
        Date date2 = new Date();
        long daysBetween;
        long timeInMillis;
        daysBetween = daysBetween(date, date2);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        long timeInMillis2 = instance.getTimeInMillis();
        instance.setTime(date2);
        // Whole minutes since the start, truncated by integer division.
        timeInMillis = (instance.getTimeInMillis() - timeInMillis2) / 60000;
        if (daysBetween < 26 && daysBetween > 0) {
            // Groups digits by reversing, cutting three-character chunks separated by commas, and
            // reversing back. For example, 1000 minutes give 21000, reversed 00012, chunked
            // 000,12, and returned as 21,000.
            String reversed = new StringBuilder(String.valueOf((13 * timeInMillis) + 8000)).reverse().toString();
            String str = "";
            for (int i = 0; i < reversed.length(); i++) {
                if ((i * 3) + 3 > reversed.length()) {
                    str = str + reversed.substring(i * 3, reversed.length());
                    break;
                }
                str = (str + reversed.substring(i * 3, (i * 3) + 3)) + ",";
            }
            // A digit count that is a multiple of three leaves a trailing comma (123456 gives
            // 654,321,), which this removes before the final reverse.
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            return new StringBuilder(str).reverse().toString();
        }
        return null;
    }

    /**
     * Whole days from firstDate to secondDate, found by truncating the millisecond gap, so 36
     * hours count as 1 and a negative gap rounds toward zero.
     */
    public static long daysBetween(Date firstDate, Date secondDate) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(firstDate);
        long timeInMillis = instance.getTimeInMillis();
        instance.setTime(secondDate);
        return (instance.getTimeInMillis() - timeInMillis) / 86400000;
    }

    public static String formatDate(long timeMillis, String format) {
        return getFormatWithPattern(format).format(new Date(timeMillis));
    }

    /**
     * Both bounds are exclusive, and an unparsable bound is logged and gives false.
     */
    public static boolean isWithinRange(String startDate, String endDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parse = simpleDateFormat.parse(startDate);
            Date parse2 = simpleDateFormat.parse(endDate);
            Date date = new Date();
            if (date.after(parse) && date.before(parse2)) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * Gives false both when the parsed time is now or earlier and when the string fails to parse.
     */
    public static boolean isFuture(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (new Date().before(simpleDateFormat.parse(dateString))) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * Mirrors isFuture: true only once now is strictly after the parsed time.
     */
    public static boolean isPast(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (new Date().after(simpleDateFormat.parse(dateString))) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    static {
        sharedFormat = new SimpleDateFormat();
        defaultDate = "2015-6-25 00:00:00";
    }
}
