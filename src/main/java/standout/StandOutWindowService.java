/*
 * Runs floating windows through a FloatWindowManager and accepts requests as Intents whose action
 * names the operation and whose "cls" extra names the window class. The static helpers build those
 * Intents, and sendToService either hands them straight to the running instance or starts the
 * service, which then reaches handleIntent through onStartCommand. handleIntent dispatches each
 * action to the window manager on the main thread. The static instance field is set in onCreate
 * and cleared in onDestroy, and it decides which of those two routes a request takes.
 */
package standout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import unnamed.CrashReporter;
import unnamed.FloatWindowManager;
import unnamed.ServiceStartRunnable;
import unnamed.WindowBase;

/**
 * A window service will display and maintain a list of {@link WindowBase}
 * windows. Each service may create and manage an arbitrary number of windows.
 */
public class StandOutWindowService extends Service {

	/**
	 * Set true by updateForeground and reset to false in onCreate; on older platforms it decides
	 * whether startForeground or a plain notify is used.
	 */
	public boolean foreground;
	public FloatWindowManager windowManager;
	/**
	 * Bound to the main looper, so runnables posted from other threads by sendToService run
	 * handleIntent on the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Non-null only between onCreate and onDestroy; while set, sendToService skips startService
	 * and calls the running service directly.
	 */
	private static StandOutWindowService instance;

	/**
	 * @hide
	 */
	public static void dispatchIntent(StandOutWindowService service, Intent intent) {
		// pass on the intent
		service.handleIntent(intent);
	}

	/**
	 * Any exception from startService is swallowed, so the request is simply dropped when the
	 * service cannot be started.
	 */
	private static void startServiceSafely(Context context, Intent intent) {
		try {
			context.startService(intent);
		} catch (Exception e) {
			// ignore
		}
	}

	public static void show(Context context,
			Class<? extends StandOutWindowService> clazz,
			Class<? extends WindowBase> id) {
		showWindow(context, clazz, id, null);
	}

	public static void showWindow(Context context,
			Class<? extends StandOutWindowService> clazz,
			Class<? extends WindowBase> id,
			Bundle args) {
		// RESTORE is chosen when the manager already has this window, otherwise SHOW; handleIntent
		// treats both actions the same way, calling showWindow with the "args" bundle.
		String action = FloatWindowManager.hasWindow(clazz, id) ? "RESTORE" : "SHOW";
		sendToService(
				context, 
				new Intent(context, clazz).putExtra("cls", id).setAction(action).putExtra("args", args));
	}

	public static void create(Context context,
			Class<? extends StandOutWindowService> clazz, 
			Class<? extends WindowBase> id, 
			Bundle args) {
		sendToService(
				context, 
				new Intent(context, clazz).putExtra("cls", id).setAction("CREATE").putExtra("args", args));
	}

	public static void hideWindow(Context context, 
			Class<? extends StandOutWindowService> clazz,
			Class<? extends WindowBase> windowClass) {
		sendToService(
				context, 
				new Intent(context, clazz).putExtra("cls", windowClass).setAction("HIDE"));
	}

	public static void hideAll(Context context, 
			Class<? extends StandOutWindowService> clazz) {
		sendToService(context, new Intent(context, clazz).setAction("HIDE_ALL"));
	}

	public static void closeWindow(Context context,
			Class<? extends StandOutWindowService> clazz,
			Class<? extends WindowBase> id) {
		sendToService(
				context,
				new Intent(context, clazz).putExtra("cls", id).setAction("CLOSE"));
	}

	public static void closeAll(Context context,
			Class<? extends StandOutWindowService> clazz) {
		sendToService(context, new Intent(context, clazz).setAction("CLOSE_ALL"));
	}

	/**
	 * Reads the static instance once into a local, so one request never sees it change between the
	 * null check and its use.
	 */
	private static void sendToService(Context context, Intent intent) {
		StandOutWindowService service = instance;
		if (service != null) {
			// Compares the current thread with the main looper's thread so that handleIntent
			// always runs on the main thread, either directly or via the handler.
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				// we are on the UI thread, and can handle the intent directly
				service.handleIntent(intent);
			} else {
				// we are off the UI thread, so schedule a Runnable on the UI
				// thread to execute
				service.mainHandler.post(new ServiceStartRunnable(service, intent));
			}
		} else {
			// StandOutWindowService is probably not running right now
			startServiceSafely(context, intent);
		}
	}

	public static void sendData(Context context, 
			Class<? extends StandOutWindowService> clazz,
			Class<? extends WindowBase> id, 
			Class<? extends StandOutWindowService> fromCls) {
		sendDataInternal(context, clazz, id, 51, fromCls);
	}

	/**
	 * The request code goes into the "requestCode" extra, and "cls" and "fromCls" are added only
	 * when non-null; no "data" bundle is attached here.
	 */
	private static void sendDataInternal(Context context,
			Class<? extends StandOutWindowService> clazz,
			Class<? extends WindowBase> id, 
			int requestCode,
			Class<? extends StandOutWindowService> fromCls) {
		Intent intent = new Intent(context, clazz)
				.putExtra("requestCode", requestCode)
				.setAction("SEND_DATA");

		if (id != null) {
			intent.putExtra("cls", id);
		}
		if (fromCls != null) {
			intent.putExtra("fromCls", fromCls);
		}

		// Always goes through startService, even while an instance is running, so delivery takes
		// the onStartCommand path.
		startServiceSafely(context, intent);
	}

	public static void sendDataRequest(Context context, 
			Class<? extends StandOutWindowService> clazz,
			Class<? extends WindowBase> cls) {
		sendDataInternal(context, clazz, cls, 52, clazz);
	}

	public static void sendDataDefault(Context context,
			Class<? extends StandOutWindowService> clazz) {
		// With no window class, handleIntent uses the manager's sendCommand overload that takes
		// only the code and the data.
		sendDataInternal(context, clazz, null, 53, clazz);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// not implemented
		return null;
	}

	@Override
	public void onCreate() {
		// Set before any other setup, so sendToService calls made from here on reach this instance
		// directly.
		instance = this;
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		windowManager = new FloatWindowManager(this);
		foreground = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if (intent == null) {
			Log.w("StandOutWindowService", "Tried to onStartCommand() with a null intent.");
		} else {
			handleIntent(intent);
		}
		// START_NOT_STICKY: a null intent, if one does arrive, is only logged above and never
		// dispatched.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Cleared first, so sendToService calls made from here on fall back to startService
		// instead of reaching this instance.
		instance = null;
		super.onDestroy();
		closeAllWindows();
	}

	private void handleIntent(Intent intent) {
		// Being off the main thread is only reported; processing goes on anyway.
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			CrashReporter.reportFlag("not_main_thread");
		}

		if (intent != null) {
			String action = intent.getAction();
			// A null or empty action ends handling with no effect.
			if (TextUtils.isEmpty(action)) {
				return;
			}

			// Null for the *_ALL actions and for sendDataDefault requests.
			Class cls = (Class) intent.getSerializableExtra("cls");
			if ("SHOW".equals(action) || "RESTORE".equals(action)) {
				Bundle data = intent.getBundleExtra("args");
				windowManager.showWindow(cls, data);
			} else if ("CREATE".equals(action)) {
				Bundle data = intent.getBundleExtra("args");
				windowManager.createWindow(cls, data);
			} else if ("HIDE".equals(action)) {
				// Windows are keyed by the class's hashCode; if no window is stored under that
				// key, the request does nothing.
				WindowBase windowBase = windowManager.windows.get(cls.hashCode());
				if (windowBase != null) {
					// hide the window
					windowManager.hideWindow(windowBase, false);
				}
			} else if ("HIDE_ALL".equals(action)) {
				hideAllWindows();
			} else if ("CLOSE".equals(action)) {
				windowManager.closeByClass(cls);
			} else if ("CLOSE_ALL".equals(action)) {
				closeAllWindows();
			} else if ("SEND_DATA".equals(action)) {
				// A missing "requestCode" extra reads as 0.
				int toId = intent.getIntExtra("requestCode", 0);
				Bundle data = intent.getBundleExtra("data");
				intent.getSerializableExtra("fromCls");
				if (cls == null) {
					this.windowManager.sendCommand(toId, data);
				} else {
					this.windowManager.sendCommand(cls, toId, data);
				}
			}
		}
	}

	/**
	 * Synchronized on the service, so it cannot run at the same time as closeAllWindows; ids whose
	 * window is already gone are skipped.
	 */
	public final synchronized void hideAllWindows() {
		FloatWindowManager floatWindowManager = windowManager;
		for (int id : floatWindowManager.getIds()) {
			WindowBase windowBase = floatWindowManager.windows.get(id);
			if (windowBase != null) {
				floatWindowManager.hideWindow(windowBase, true);
			}
		}
	}

	public final synchronized void closeAllWindows() {
		FloatWindowManager floatWindowManager = windowManager;
		for (int id : floatWindowManager.getIds()) {
			WindowBase windowBase = floatWindowManager.windows.get(id);
			if (windowBase != null) {
				floatWindowManager.closeWindow(windowBase);
			}
		}
	}

	/**
	 * Checks if we need to start this service in the foreground. Only call this
	 * method after any window has been added or removed.
	 */
	public final void updateForeground() {
		// Above API 17 only the flag is set and no notification or foreground start happens;
		// otherwise a notification is built.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			foreground = true;
		} else {
			// build a placeholder notification
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					getApplicationContext());
			builder.setDefaults(Notification.FLAG_NO_CLEAR);

			Notification notification = builder.build();
			if (notification != null) {
				// The first call promotes the service with an id taken from the class's hashCode;
				// later calls re-post under that same id and ignore any failure.
				if (!foreground) {
					startForeground(getClass().hashCode(), notification);
					foreground = true;
				} else {
					try {
						notificationManager.notify(getClass().hashCode(), notification);
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Assigned in onCreate and used only by updateForeground.
	 */
	public NotificationManager notificationManager;
}
