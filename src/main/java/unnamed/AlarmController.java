/*
 * Alarm events sit in one static map keyed by id, and every access locks on that map, so
 * registering and unregistering may happen on any thread. handleMessage acts only on
 * "alarm_check_alarm_events" and walks the events in map order.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the alarm events by id. AlarmReceiver sends alarm_check_alarm_events on each tick; every
 * registered event whose checkTime agrees is then handled. Registering an id again replaces its
 * event.
 */
@RegisterMessages({"alarm_check_alarm_events"})
public class AlarmController extends BaseController {

    // LinkedHashMap keeps first-insertion order, so events are checked in the order their ids were
    // first put. Putting an id again swaps its event but keeps its place: register 3, then 5, then
    // 3 again, and 3 is still checked first.
    private static final Map<Integer, IAlarmEvent> alarmEvents = new LinkedHashMap<Integer, IAlarmEvent>();

    public static void registerAlarmEvent(int alarmId, IAlarmEvent event) {
        synchronized (alarmEvents) {
            alarmEvents.put(alarmId, event);
        }
    }

    public static void unregisterAlarmEvent(int alarmId) {
        synchronized (alarmEvents) {
            alarmEvents.remove(alarmId);
        }
    }

    @Override
    public void handleMessage(String msgId, Bundle data, IResultListener listener) {
        if ("alarm_check_alarm_events".equals(msgId)) {
            // A copy is walked, so an event may register or unregister ids while it is handled.
            List<Map.Entry<Integer, IAlarmEvent>> due = new ArrayList<Map.Entry<Integer, IAlarmEvent>>();
            synchronized (alarmEvents) {
                due.addAll(alarmEvents.entrySet());
            }
            for (Map.Entry<Integer, IAlarmEvent> entry : due) {
                int alarmId = entry.getKey();
                // Each event has its own try, so one event that throws is logged and the rest of
                // the tick still runs.
                try {
                    // checkTime alone decides whether the event is due; handleAlarmEvent runs only
                    // when it returns true.
                    if (entry.getValue().checkTime(alarmId)) {
                        entry.getValue().handleAlarmEvent(alarmId);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }
}
