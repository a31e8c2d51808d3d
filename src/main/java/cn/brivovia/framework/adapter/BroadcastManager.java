/*
 * Registers three receivers on the application for package changes, external storage and
 * connectivity, and turns each broadcast into background tasks or notifications. app is read from
 * BrivoViaClientApplication.getInstance() when the manager is built, so it must be created after
 * the application's attachBaseContext and before register. Package add and remove each ask for an
 * app list upload and run a pooled task. Storage unmount and scanner-finished schedule tasks after
 * 1000 ms, and every storage broadcast ends with an IPC notification. Network changes are
 * published both across processes and to this process's framework.
 */
package cn.brivovia.framework.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameIdInfoOperation;
import unnamed.IconHashCalculator;
import unnamed.Logger;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PackageAddedTask;
import unnamed.PackageRemovedTask;
import unnamed.SdCardEjectTask;
import unnamed.SdCardMountedTask;
import unnamed.SettingsManager;
import unnamed.StatEvent;
import unnamed.WaStatReporter;
import unnamed.ThreadPools;

public final class BroadcastManager {
	
	public BroadcastReceiver packageReceiver;
	
	public BroadcastReceiver externalStorageReceiver;
	
	public BroadcastReceiver networkStateReceiver;
	
	/**
	 * Captured at construction; null if the manager is created before the application instance is
	 * set.
	 */
	public BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

	/**
	 * Creates the three receivers and registers them with the application: package added, removed and replaced,
	 * external storage, and the network state.
	 */
	public final void register() {
		packageReceiver = new PackageStateChangeBroadcastReceiver();
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
		packageFilter.addDataScheme("package");
		app.registerReceiver(packageReceiver, packageFilter);

		externalStorageReceiver = new ExternalStorageReceiver();
		IntentFilter storageFilter = new IntentFilter();
		storageFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		storageFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		storageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		storageFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media broadcasts carry a file: URI for the storage path, hence this scheme.
		storageFilter.addDataScheme("file");
		app.registerReceiver(externalStorageReceiver, storageFilter);

		networkStateReceiver = new NetworkStateBroadcastReceiver();
		// Connectivity broadcasts have no data URI, so no scheme is added here.
		app.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public final class PackageStateChangeBroadcastReceiver extends BroadcastReceiver {
		public final BroadcastManager manager = BroadcastManager.this;

		// 保存icon hash
		public static JSONObject saveIconHash(JSONObject appItem, PackageInfo packageInfo, Context context) throws JSONException {
			if (packageInfo != null) {
				final String packageName = appItem.optString("packageName", "");
				String iconHash = IconHashCalculator.computeHash(packageInfo,context);
				appItem.put("iconHash", iconHash);
				JSONObject iconHashList = new JSONObject(SettingsManager.getInstance().getPreferences().getString("prefs_icon_hash_list", "{}")); // 更新SP
				iconHashList.put(packageName, iconHash);
				SettingsManager.getInstance().getPreferences().putString("prefs_icon_hash_list", iconHashList.toString());
			}
			return appItem;
		}

		/**
		 * Nothing is reported for a null record. Numbers are sent as strings, and startTime holds
		 * the moment of reporting, not of the download.
		 */
		public static void reportDownloadInstall(DownloadRecord t) {
			if (t != null) {
				StatEvent se = StatEvent.create("act_download_apk_install");
				se.put("gameId", String.valueOf(t.gameId));
				se.put("downloadId", String.valueOf(t.id));
				se.put("downloadState", String.valueOf(t.downloadState));
				se.put("errorState", String.valueOf(t.errorState));
				se.put("fileLength", String.valueOf(t.fileLength));
				se.put("downloadedBytes", String.valueOf(t.downloadedBytes));
				se.put("appUrl", t.appUrl);
				se.put("startTime", String.valueOf(System.currentTimeMillis()));
				WaStatReporter.report("ctDownload", se);
			}
		}

		public static void requestGameId(JSONArray appInfo, final String packageName) {
			InstalledGamesManager.getInstance().getGameIdByPackage(appInfo,
					GameIdInfoOperation.UPDATE_TYPE_PARTIAL,
					1, true, packageName);
		}

		@Override
		public final void onReceive(Context context, final Intent intent) {
			final String action = intent.getAction();
			// Intent data is expected to be non-null. A package: URI such as "package:a.b.c"
			// yields "a.b.c".
			final String pkgName = intent.getData().getSchemeSpecificPart();
			Logger.debug("Pkg#pkgName:" + pkgName);

			// Add and remove both request an app list upload and then hand the package name to a
			// pooled task; replace and any other action do nothing.
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				InstalledGamesManager.getInstance().requestUploadAppList(false);
				ThreadPools.execute(new PackageAddedTask(this, pkgName));

			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				InstalledGamesManager.getInstance().requestUploadAppList(false);
				ThreadPools.execute(new PackageRemovedTask(this, pkgName));
			} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {

			} else {

			}
		}
	}

	public final class ExternalStorageReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Eject and mounted start no task but still reach the IPC notification at the end.
			if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

			} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
				// Both storage tasks run 1000 ms after the broadcast rather than at once.
				ThreadPools.schedule(1000, new SdCardEjectTask(this));
			} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				ThreadPools.schedule(1000, new SdCardMountedTask(this));
			}

			IPCNotificationTransfer.sendNotification(IPCNotificationTransfer
					.buildBundle("base_biz_external_storage_state"));
		}
	}

	/**
	 * 网络状态改变的广播接收者
	 */
	public final class NetworkStateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			NetworkType networkState = NetworkUtil.getNetworkState();

			// 将所有的网络状态改变整合，发送通知
			Bundle data = IPCNotificationTransfer.buildBundle("base_biz_network_state_changed");
			// The network state is sent as its enum ordinal, so receivers depend on the constant
			// order of NetworkType.
			data.putInt("bundle_network_state_change", networkState.ordinal());

			IPCNotificationTransfer.sendNotification(data);
			FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_network_state_changed", data));

			try {
				JSONObject json = new JSONObject();
				// The label is sent under "network_type" as the "setting_value" of a
				// settings-changed message.
				json.put("network_type", networkState.getLabel());

				// 发送消息
				IPCNotificationTransfer.sendNotification("base_biz_settings_changed",
						"setting_value", json.toString());
			} catch (JSONException e) {
				// A JSON failure is only logged; both network notifications above have already
				// been sent.
				Logger.logException(e);
			}
		}
	}
}
