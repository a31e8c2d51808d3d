/*
 * Starts and drives the watcher that shows a floating window over games. On the start message it
 * registers the float window receiver, adds an AppSwitchMonitor to top activity changes when the
 * memory check passes, and reads the user's float window switch; the update message only re-reads
 * that switch. The monitor looks at each change of foreground package and starts
 * FloatWindowService either to show the window for an installed game or to hide it. It records the
 * game's package and id in static fields that the getters expose.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowReceiver;
import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.util.Iterator;
import java.util.List;

@RegisterMessages({ "BASE_MSG_START_ASSISTANT_MONITOR", "base_msg_update_launch_notifier" })
public class FloatWindowController extends BaseController {
	private static String currentPackageName;
	private static String currentGameId;
	private PackageChangeListener monitor;
	private boolean switchEnabled = false;

	@Override
	public void handleMessage(String action, Bundle bundle, IResultListener resultListener) {
		if ("BASE_MSG_START_ASSISTANT_MONITOR".equals(action)) {
			// The same monitor object is reused on every start message.
			if (monitor == null) {
				monitor = new AppSwitchMonitor();
				monitor.enabled = false;
			}
			FloatWindowReceiver.register(BrivoViaClientApplication.getInstance());
			long totalMemory = ToastUtil.getTotalMemory(BrivoViaClientApplication.getInstance());
			// The memory value is divided by 1024 twice before the comparison. 536870912 gives
			// 524288 and then 512, which passes; anything below 536870912 gives at most 511, so no
			// monitor is added.
			long availMem = totalMemory / 1024L;
			if ((availMem / 1024L) >= 512) {
				TopActivityMonitor.addListener(monitor);
			}
			// A saved preference wins, and the permission check only supplies the default when
			// nothing is stored.
			switchEnabled = SettingsManager.getInstance().getPreferences().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW",
					AppUtils.isFloatWindowAllowed());
		} else if ("base_msg_update_launch_notifier".equals(action)) {
			switchEnabled = SettingsManager.getInstance().getPreferences().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW",
					AppUtils.isFloatWindowAllowed());
		}
	}

	// The monitor sets these fields when a game comes to the front, and they keep the last game,
	// even after a hide, until another game appears.
	public static final String getCurrentPackageName() {
		return currentPackageName;
	}

	public static final String getCurrentGameId() {
		return currentGameId;
	}

	public final class AppSwitchMonitor extends PackageChangeListener {
		private boolean floatShown = false;
		private boolean checked = false;

		@Override
		public final void onLaunchChanged(String currentFirstPkg, String exceptCurFirstPkg, String currentSecondPkg) {
			// Empty foreground names are ignored, and nothing happens when the first package
			// equals exceptCurFirstPkg.
			if (TextUtils.isEmpty(currentFirstPkg)) {
				return;
			}

			if (!currentFirstPkg.equals(exceptCurFirstPkg)) {

				// When this app itself is in front, other processes are notified and the window is
				// hidden, even if the switch is off.
				if (BrivoViaClientApplication.getInstance().getPackageName().equals(currentFirstPkg)) {
					IPCNotificationTransfer.sendNotification("switch_to_brivovia");
					startFloatService(null);
				} else if (switchEnabled) {

					// This is reached only while the float window switch is on; the installed
					// games list is scanned for the foreground package.
					List<InstalledGameInfo> gameInfos = InstalledGamesCache.getInstance().getInstalledGames();
					boolean found = false;
					if (checked) {
						int sdkVer = Build.VERSION.SDK_INT;
						if (sdkVer >= Build.VERSION_CODES.LOLLIPOP) {
							found = InstalledGamesCache.getInstance().getInstalledGame(currentFirstPkg) != null;
							found = found == floatShown;
						} else {
							found = currentFirstPkg.equals(exceptCurFirstPkg);
						}
						found = found && currentFirstPkg.equals(exceptCurFirstPkg);
					}

					if (!found) {
						InstalledGameInfo gameInfo = null;
						Iterator<InstalledGameInfo> iterator = gameInfos.iterator();
						while (iterator.hasNext()) {
							InstalledGameInfo installedGameInfo = iterator.next();
							if (currentFirstPkg.equals(installedGameInfo.packageName)) {
								gameInfo = installedGameInfo;
								break;
							}
						}

						// A match records the game, marks the window as shown and asks the service
						// to show it for that game. A non-game package hides the window only if it
						// was shown, so repeated non-game switches send no extra hide.
						if (gameInfo != null) {
							floatShown = true;
							checked = true;
							currentPackageName = currentFirstPkg;
							currentGameId = String.valueOf(gameInfo.gameId);
							startFloatService(gameInfo);
							return;
						} else if (floatShown) {
							floatShown = false;
							checked = true;
							startFloatService(null);
						}
					}
				}
			}
		}

		/**
		 * A null game means hide; otherwise the game id, package and name go as extras with the
		 * show action. Failures to start the service are logged and dropped.
		 */
		private static void startFloatService(InstalledGameInfo gameInfo) {
			BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
			Intent svc = new Intent(application, FloatWindowService.class);
			if (gameInfo != null) {
				svc.setAction("action_check_game_to_show_float_window");
				svc.putExtra("cur_game_id", String.valueOf(gameInfo.gameId));
				svc.putExtra("cur_pkg_name", gameInfo.packageName);
				svc.putExtra("cur_game_name", gameInfo.gameName);
			} else {
				svc.setAction("action_hide_window");
			}
			try {
				application.startService(svc);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}
}
