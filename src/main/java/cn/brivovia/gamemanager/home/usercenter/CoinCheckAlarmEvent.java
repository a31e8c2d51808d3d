/*
 * Links the alarm framework to a coin notification controller: when alarm 1012 fires, the held
 * controller is passed to CoinNotificationController.triggerCheck.
 */
package cn.brivovia.gamemanager.home.usercenter;

import android.os.Parcel;

import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;

import unnamed.CoinNotificationController;

/**
 * Alarm listener that reacts only to alarm id 1012 and then runs the controller's check.
 */
public class CoinCheckAlarmEvent implements IAlarmEvent {
	final CoinNotificationController controller;

	public CoinCheckAlarmEvent(CoinNotificationController controller) {
		this.controller = controller;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, so the controller reference is never parceled.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	@Override
	public boolean checkTime(int alarmId) {
		// Only alarm id 1012 is claimed; every other id is rejected.
		return alarmId == 1012;
	}

	@Override
	public void handleAlarmEvent(int alarmId) {
		// Checks the id again, so a direct call with any other id does nothing.
		if (alarmId == 1012) {
			CoinNotificationController.triggerCheck(controller);
		}
	}
}
