/*
 * Turns bundles into framework notifications in another process. Senders build a bundle holding
 * the id under notification_id, optionally with one typed extra, and pass it to IpcClient
 * addressed to this class; every sender discards the send result. On the receiving side,
 * handleBusiness obtains a Notification for the id, attaches the whole bundle as its data and
 * posts it through the environment.
 */
package cn.brivovia.framework.ipc.notification;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.IpcCallback;
import unnamed.BusinessHandler;
import unnamed.IpcClient;
import unnamed.StringUtil;

public class IPCNotificationTransfer implements BusinessHandler {
	public static final String BUNDLE_NOTIFICATION_ID = "notification_id";

	public BusinessHandler getBusiness() {
		return this;
	}

	@Override
	public Bundle handleBusiness(Bundle mBundleData, IpcCallback callBack) {
		String notificationId = mBundleData.getString(BUNDLE_NOTIFICATION_ID);
		// A missing or blank id posts nothing; null is returned in every case.
		if (!StringUtil.isBlank(notificationId)) {
			Notification notification = Notification.obtain(notificationId);
			notification.mBundleData = mBundleData;
			FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
		}
		return null;
	}
	
	public static void sendNotification(Bundle args) {
		IpcClient.getInstance().send(IPCNotificationTransfer.class, null, args);
	}
	
	/**
	 * Sends just the id with no extras.
	 */
	public static void sendNotification(final String notificationId) {
		IpcClient.getInstance().send(IPCNotificationTransfer.class, null, buildBundle(notificationId));
	}

	/**
	 * Modifies the caller's bundle, overwriting any id it already holds.
	 */
	public static void sendNotification(final String notificationId, Bundle args) {
		args.putString(BUNDLE_NOTIFICATION_ID, notificationId);
		sendNotification(args);
	}
	
	public static void sendNotification(final String notificationId, final String key, final Parcelable value) {
		Bundle bundle = buildBundle(notificationId);
		bundle.putParcelable(key, value);
		sendNotification(bundle);
	}
	
	public static void sendNotification(final String notificationId, final String key, final String value) {
		Bundle bundle = buildBundle(notificationId);
		bundle.putString(key, value);
		sendNotification(bundle);
	}
	
	/**
	 * With the key notification_id, the int replaces the string id, getString then yields null and
	 * the receiver drops the notification.
	 */
	public static void sendNotification(final String notificationId, final String key, final int value) {
		Bundle bundle = buildBundle(notificationId);
		bundle.putInt(key, value);
		sendNotification(bundle);
	}
	
	public static void sendNotification(final String notificationId, final String key, final boolean value) {
		Bundle bundle = buildBundle(notificationId);
		bundle.putBoolean(key, value);
		sendNotification(bundle);
	}
	
	public static void sendNotification(final String notificationId, final String key, final float value) {
		Bundle bundle = buildBundle(notificationId);
		bundle.putFloat(key, value);
		sendNotification(bundle);
	}
	
	public static void sendNotification(final String notificationId, final String key, final long value) {
		Bundle bundle = buildBundle(notificationId);
		bundle.putLong(key, value);
		sendNotification(bundle);
	}
	
	/**
	 * Returns a fresh bundle each call, so callers can add extras without affecting others.
	 */
	public static Bundle buildBundle(String notificationId){
		Bundle bundle  = new Bundle();
		bundle.putString(BUNDLE_NOTIFICATION_ID, notificationId);
		return bundle;
	}
}
