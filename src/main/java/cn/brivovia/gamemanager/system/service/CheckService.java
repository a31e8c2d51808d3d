/*
 * A BroadcastReceiver that an AlarmManager alarm fires every five minutes. Each delivery hands the
 * Intent and Context to a CheckServiceStarter run on ThreadPools, so onReceive returns at once.
 * registeredClasses is one static list shared process-wide through getRegisteredClasses; nothing
 * in this class adds to it.
 */
package cn.brivovia.gamemanager.system.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckServiceStarter;
import unnamed.ThreadPools;

public class CheckService extends BroadcastReceiver {
    private static final List<Class<?>> registeredClasses = new ArrayList<Class<?>>(0);

    private static final String className = CheckService.class.getName();

    public static String getClassName() {
        return className;
    }

    public static List getRegisteredClasses() {
        return registeredClasses;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadPools.execute(new CheckServiceStarter(this, intent, context));
    }

    // 每5分钟广播一次，触发检查
    public static void scheduleAlarm(Context context) {
        Intent intent = new Intent(context, CheckService.class);
        // The action is the class name, the same value getClassName returns, which marks these
        // broadcasts as alarm ticks.
        intent.setAction(className);
        // With request code 0 and flags 0, repeated calls return the same PendingIntent, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long firstTime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 5 * 60 * 1000L = 300000 ms between broadcasts.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 5 * 60 * 1000L, pendingIntent);
    }

}
