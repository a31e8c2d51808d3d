/*
 * A single instance schedules a one-shot wake-up alarm through AlarmManager and stores when it is
 * due in preferences, where getNextAlarmTime reads it. It also holds two reporting helpers: one
 * sends the client's info request, and one records a device-specs stat and sets a done flag.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.module.alarm.AlarmReceiver;

import jiuyou.gx.R;

/**
 * Schedules the app's alarm tick: AlarmReceiver gets "cn.brivovia.gamemanager.alarm.action", lets
 * AlarmController check its events, and schedules the next tick once the stored time has passed.
 */
public final class AlarmScheduler {

    /** Time between two ticks: the shortest check interval of the alarm events (5 minutes). */
    private static final long INTERVAL = 300000L;

    private static AlarmScheduler instance;

    private AlarmScheduler() {
    }

    public static synchronized AlarmScheduler getInstance() {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    /**
     * When the next tick is due (0 before any was scheduled).
     */
    public static long getNextAlarmTime() {
        return SettingsManager.getInstance().getPreferences().getLong("pref_next_alarm_time", 0L);
    }

    /**
     * Sends the client's basic information (IMSI, build) to the server again, after the app or its
     * H5 templates changed version; initState tells whether this is the first launch.
     */
    public void uploadClientBasicInfo() {
        Context context = BrivoViaClientApplication.getInstance();
        // The first-launch flag is sent as 1 or 0, and no listener is passed, so the request's
        // outcome is not observed here.
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createUploadInfoRequest(AppUtils.getImsi(),
                context.getString(R.string.build), StartupFlags.firstLaunch ? 1 : 0), null);
    }

    /**
     * Records the device's hardware once (processors, total memory, screen size and density); the
     * preference "pref_posted_device_specs" marks it done.
     */
    public void postDeviceSpecs() {
        Context context = BrivoViaClientApplication.getInstance();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The stat key joins its fields with backticks in this order: processors, total memory,
        // width x height, density, and a trailing backtick. Example: 4 cores on a 1080x1920 screen
        // at 480 dpi gives "devicespecs`4`<memory>`1080x1920`480`".
        StatManager.getInstance().recordStatKey("devicespecs`" + Runtime.getRuntime().availableProcessors() + "`"
                + ToastUtil.getTotalMemory(context) + "`" + metrics.widthPixels + "x" + metrics.heightPixels + "`"
                + metrics.densityDpi + "`");
        // The method never reads this flag, so calling it again records the specs again.
        SettingsManager.getInstance().getPreferences().putBoolean("pref_posted_device_specs", true);
    }

    /**
     * Sets the next tick one interval from now and stores its time.
     */
    public void scheduleNext() {
        Context context = BrivoViaClientApplication.getInstance();
        // Example: a call at 1,000,000 ms sets the tick for 1,300,000 ms.
        long nextTime = System.currentTimeMillis() + INTERVAL;
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("cn.brivovia.gamemanager.alarm.action");
        // The request code (0) and the intent are the same on every call, so the new alarm
        // replaces any earlier alarm for this PendingIntent instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set fires once. It uses wall-clock time and wakes the device, and no further tick comes
        // unless scheduleNext is called again.
        am.set(AlarmManager.RTC_WAKEUP, nextTime, sender);
        // Stored after the alarm is set, so the saved time matches the alarm that is pending.
        SettingsManager.getInstance().getPreferences().putLong("pref_next_alarm_time", nextTime);
    }
}
