/*
 * Registers the device with the CMNS service and keeps the result in the "pref_cmns" preference
 * under "cmns_device_token", which every method here reads or writes. checkDevice decides from
 * system properties whether the service is supported. register runs registerCMNS on a new thread,
 * and registerCMNS binds to the service only while no token is stored. It then saves the client id
 * the service returns and reports it through IntentUtil.sendOtherChannel. unregister blanks the
 * token, so the next registration binds again.
 */
package com.taobao.yunos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import org.android.agoo.intent.IntentUtil;

import java.math.BigDecimal;

import unnamed.CmnsClient;

public class CmnsRegistar {
	private static final String TAG = "CmnsRegistar";

	public static boolean checkDevice(Context context) {
		try {
			String mAgooVersion = System.getProperty("ro.yunos.version");

			if (!TextUtils.isEmpty(mAgooVersion)) {
				// Only the first three characters are compared. For example, "3.0.1" gives 3.0,
				// which is above 2.9, so the method returns true. "2.5.0" gives 2.5, which returns
				// false unless the VM name contains "lemur". A shorter or non-numeric value throws
				// and ends in false.
				String mYunosVersionString = mAgooVersion.substring(0, 3);
				BigDecimal mYunosVersion = new BigDecimal(mYunosVersionString);
				// supported on the "lemur" VM or on YunOS 2.9 and later
				if (((System.getProperty("java.vm.name") == null) || (!System
						.getProperty("java.vm.name").toLowerCase()
						.contains("lemur")))
						&& ((mYunosVersionString == null) || ((mYunosVersion
								.compareTo(new BigDecimal("2.9")) != 1) && (mYunosVersion
								.compareTo(new BigDecimal("2.9")) != 0)))) {
					return false;
				}
				Log.d(TAG,
						"yunos.version="
								+ System.getProperty("ro.yunos.version")
								+ "............");
				return true;
			}

			Log.d(TAG, "cmns version=" + mAgooVersion);
		} catch (Throwable e) {
			Log.d(TAG, "cmns checkDevice error=" + e);
		}
		return false;
	}

	public static void register(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				registerCMNS(context);
			}
		}).start();
	}

	static void registerCMNS(final Context context) {
		if (!hasCmnsDeviceToken(context)) {
			try {
				// Any failure to bind is logged and leaves no token, so a later call tries again.
				context.bindService(new Intent("com.yunos.CmnsService"),
						new ServiceConnection() {
							public void onServiceConnected(
									ComponentName name,
									IBinder binder) {
								Log.d(CmnsRegistar.TAG, "cmns register pack["
										+ name
												.getPackageName() + "]");
								try {
									CmnsClient cc = CmnsClient.Stub
											.asInterface(binder);
									if (cc != null) {
										String id = cc.getClientId();
										// An empty id stores and sends nothing, so the next call
										// binds again.
										if (!TextUtils.isEmpty(id)) {
											Log.d(CmnsRegistar.TAG,
													"cmns register id[" + id
															+ "]");

											// MODE_MULTI_PROCESS lets other processes of the app
											// see the token, and apply writes it asynchronously.
											SharedPreferences.Editor editor = context
													.getSharedPreferences(
															"pref_cmns", Context.MODE_MULTI_PROCESS)
													.edit();
											editor.putString(
													"cmns_device_token", id);
											editor.apply();

											IntentUtil.sendOtherChannel(
													context, id,
													"3");
										}
									}
								} catch (Throwable e) {
									Log.w(CmnsRegistar.TAG,
											"onServiceConnected",
											e);
									return;
								}
							}

							public void onServiceDisconnected(
									ComponentName name) {
								Log.d(CmnsRegistar.TAG, "cmnsDisconnected pack["
										+ name
												.getPackageName() + "]");
							}
						}, Context.BIND_AUTO_CREATE);
			} catch (Throwable e) {
				Log.d(TAG, "cmns handleRegistration error=" + e);
			}
		}
	}

	public static boolean hasCmnsDeviceToken(Context context) {
		try {
			String cmnsDeviceToken = context.getSharedPreferences(
					"pref_cmns", Context.MODE_MULTI_PROCESS).getString("cmns_device_token", "");
			if (!TextUtils.isEmpty(cmnsDeviceToken)) {
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	public static void unregister(Context context) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences("pref_cmns", Context.MODE_MULTI_PROCESS).edit();
			// The key is set to an empty string rather than removed, since hasCmnsDeviceToken
			// treats both as no token.
			editor.putString("cmns_device_token", "");
			editor.apply();
		} catch (Throwable e) {
			Log.d(TAG, "MiPush unregister error=" + e);
		}
	}
}
