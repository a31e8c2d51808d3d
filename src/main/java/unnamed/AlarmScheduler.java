package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.module.alarm.AlarmReceiver;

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
     * Sets the next tick one interval from now and stores its time.
     */
    public void scheduleNext() {
        Context context = BrivoViaClientApplication.getInstance();
        long nextTime = System.currentTimeMillis() + INTERVAL;
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("cn.brivovia.gamemanager.alarm.action");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, nextTime, sender);
        SettingsManager.getInstance().getPreferences().putLong("pref_next_alarm_time", nextTime);
    }
}
