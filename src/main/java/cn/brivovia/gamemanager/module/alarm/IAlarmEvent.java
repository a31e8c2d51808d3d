/*
 * Because this interface extends Parcelable, every implementation must also supply
 * describeContents and writeToParcel.
 */
package cn.brivovia.gamemanager.module.alarm;

import android.os.Parcelable;

/**
 * Work registered with AlarmController under an alarm id. On each alarm tick, checkTime says
 * whether enough time has passed for that id, and handleAlarmEvent then does the work.
 */
public interface IAlarmEvent extends Parcelable {

    /**
     * Gets the current alarm id, so one implementation can accept some ids and reject others.
     */
    boolean checkTime(int alarmId);

    void handleAlarmEvent(int alarmId);
}
