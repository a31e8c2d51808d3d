/*
 * Handles alarm broadcasts. The app's own alarm action triggers an alarm-event check, a stat
 * record gated by a stored timestamp, and rescheduling when the next alarm time has passed. Any
 * other action is treated as a push-message alarm, and its bundle is forwarded through the
 * framework environment.
 */
package cn.brivovia.gamemanager.module.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.AlarmScheduler;
import unnamed.ProcessChecker;
import unnamed.SettingsManager;
import unnamed.NetworkUtil;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.ToastUtil;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.brivovia.gamemanager.alarm.action".equals(intent.getAction())) {
            FrameworkFacade.getInstance().getEnvironment().sendMessage("alarm_check_alarm_events");
            // Defaults to 0 when nothing has been saved yet; isValid decides from this time
            // whether the stat record is skipped.
            long lastRequestTime = SettingsManager.getInstance().getPreferences().getLong("upload_info_and_process_survive_last_time", 0L);
            if (!ToastUtil.isValid(lastRequestTime)) {
                String alarmTime = ToastUtil.formatTime(System.currentTimeMillis());
                // Builds a backquote-separated key: the literal msg_request, the formatted current
                // time, the process name, then the network type with ":loop" appended.
                String pushLastTime = String.format("msg_request`%s`%s`%s", alarmTime, ProcessChecker.getInstance().getProcessName(), NetworkUtil.getInstance().networkType + ":loop");
                StatManager.getInstance().recordStatKey(pushLastTime);
                // The timestamp is saved only after recording, so the stat is written again only
                // once isValid no longer holds for this time (a new day).
                SettingsManager.getInstance().getPreferences().putLong("upload_info_and_process_survive_last_time", System.currentTimeMillis());
            }
            long nextTime = AlarmScheduler.getNextAlarmTime();
            long currentTime = System.currentTimeMillis();
            // Reschedules only when the stored next alarm time has already passed, so a pending
            // alarm is left alone.
            if (currentTime > nextTime) {
                AlarmScheduler.getInstance().scheduleNext();
            }
        } else {
            try {
                Logger.info("Start Message Alarm#msgType: " + intent.getAction());
                // Other actions carry their payload under "bundle_key"; without it nothing is
                // sent, and any exception is logged rather than escaping onReceive.
                Bundle pushData = intent.getBundleExtra("bundle_key");
                if (pushData != null) {
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("push_msg_send_message_event", pushData);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
