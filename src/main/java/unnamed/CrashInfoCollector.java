/*
 * Builds the text pieces of a crash report from live system queries: device and screen details,
 * package and install data, ROM and RAM figures, a process memory snapshot, and the process name
 * from /proc/self/cmdline. All methods are static and keep no state, so each call reads fresh
 * values. The device, package and memory sections are "Label: value" lines that each end in a
 * newline, so callers can join them directly. packageInfoMap gives the package fields as a map
 * instead.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;

import jiuyou.gx.R;

public final class CrashInfoCollector {
	/**
	 * With isNativeCrash false, a Proccess line says fore when ProcessChecker reports the main
	 * process and back otherwise. With true that line is left out. The JNICrash line comes last in
	 * both cases.
	 */
	public static String collectDeviceInfo(Context context, boolean isNativeCrash) {
		final StringBuilder deviceBuilder = new StringBuilder();
		deviceBuilder.append("==== Device Info ====\n");
		deviceBuilder.append("UUID: ").append(AppUtils.getModel()).append('\n');
		deviceBuilder.append("Model: ").append(Build.MODEL).append('\n');
		deviceBuilder.append("OS Version: ").append(Build.VERSION.RELEASE).append('\n');
		deviceBuilder.append("SDK Version: ").append(Build.VERSION.SDK).append('\n');
		deviceBuilder.append("Device Name: ").append(Build.DEVICE).append('\n');
		deviceBuilder.append("Product Name: ").append(Build.PRODUCT).append('\n');
		deviceBuilder.append("Display: ").append(Build.DISPLAY).append('\n');
		deviceBuilder.append("Brand: ").append(Build.BRAND).append('\n');
		deviceBuilder.append("-------------------------------\n");
		deviceBuilder.append("Available ROM: ").append(getAvailableRomSize()).append('\n');
		deviceBuilder.append("Total ROM: ").append(getTotalRomSize()).append('\n');
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		deviceBuilder.append("Available RAM: ").append(memoryInfo.availMem).append('\n');
		
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display screen = manager.getDefaultDisplay();
		// Uses the default display size: for example, 1080 by 2340 prints as 1080x2340.
		deviceBuilder.append("Screen Resolution: ").append(screen.getWidth()).append('x').append(screen.getHeight()).append('\n');
		String result = deviceBuilder.toString();
		StringBuilder s = new StringBuilder(result);
		if (!isNativeCrash) {
			s.append("Proccess: ").append(ProcessChecker.getInstance().isMainProcess() ? "fore" : "back").append('\n');
		}
		s.append("JNICrash: ").append(isNativeCrash ? "Yes" : "No").append('\n');
		return s.toString();
	}
	
	/**
	 * A failed lookup is logged and a fixed message is returned in place of the section, so the
	 * result is never null.
	 */
	public static String collectPackageInfo(Context context) {
		final PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(e);
		}
		if(null == pi)
			return "FATEL: PackageInfo is null, can't collect package info."; 
		
		final StringBuilder pkgBuilder = new StringBuilder();
		pkgBuilder.append("==== Package Info ====\n");
		pkgBuilder.append("Time: ").append((new Date())).append('\n');
		pkgBuilder.append("Pkg Name: ").append(pi.packageName).append('\n');
		pkgBuilder.append("Version Name: ").append(pi.versionName).append('\n');
		pkgBuilder.append("Version Code: ").append(pi.versionCode).append('\n');
        pkgBuilder.append("Build: ").append(context.getString(R.string.build)).append('\n');
		pkgBuilder.append("Channel ID: ").append(AppUtils.getChannelId(context)).append('\n');
		// Install and update times exist from API 9 on. Older systems get only Last Update Time,
		// taken from the modification time of the APK at sourceDir.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			pkgBuilder.append("First Install Time: ").append(new Date(pi.firstInstallTime)).append('\n');
			pkgBuilder.append("Last Update Time: ").append(new Date(pi.lastUpdateTime)).append('\n');
		} else {
			final File pf = new File(pi.applicationInfo.sourceDir);
			pkgBuilder.append("Last Update Time: ").append(new Date(pf.lastModified())).append('\n');
		}
		return pkgBuilder.toString();
	}
	
	/**
	 * Holds the same fields as collectPackageInfo except Channel ID, all as strings. Here a failed
	 * lookup returns null, so callers must check for it.
	 */
	public static HashMap<String, String> packageInfoMap(Context context) {
		final PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("ErrorInfo", e.toString());
		}
		if(null == pi)
			return null;
		
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Time", (new Date()).toString());
		info.put("Pkg Name", pi.packageName);
		info.put("Version Name", pi.versionName);
		info.put("Version Code", String.valueOf(pi.versionCode));
        info.put("Build", context.getString(R.string.build));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			info.put("First Install Time", (new Date(pi.firstInstallTime)).toString());
			info.put("Last Update Time", (new Date(pi.lastUpdateTime)).toString());
		} else {
			final File pf = new File(pi.applicationInfo.sourceDir);
			info.put("Last Update Time", (new Date(pf.lastModified())).toString());
		}
		return info;
	}
	
	/**
	 * Gives only the ROM and RAM lines of collectDeviceInfo, with no header. The capacity of 10 is
	 * just a starting size.
	 */
	public static String collectMemoryInfo(Context context) {
		final StringBuilder sb = new StringBuilder(10);
		sb.append("Available ROM: ").append(getAvailableRomSize()).append('\n');
		sb.append("Total ROM: ").append(getTotalRomSize()).append('\n');
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		sb.append("Available RAM: ").append(memoryInfo.availMem).append('\n');
		return sb.toString();
	}
	
	/**
	 * If ProcessMemoryReporter throws, the error is logged and only the header is returned. A null
	 * report appends the text null.
	 */
	public static String collectSnapshotInfo() {
	    final StringBuilder sb = new StringBuilder();
	    try {
	        sb.append("==== snapshot ====\n");
            sb.append(ProcessMemoryReporter.getMemoryReport());
	    } catch (Exception e) {
	    	Log.e("ErrorInfo", e.toString());
	    }
	    return sb.toString();
	}
	
	/**
	 * Reads the size of the data directory through ToastUtil.getStorageSize.
	 */
	public static long getAvailableRomSize() {
		return ToastUtil.getStorageSize(Environment.getDataDirectory().getPath());
	}
	
	private static long getTotalRomSize() {
		return ToastUtil.getStorageSize(Environment.getDataDirectory().getPath());
	}
	
	/**
	 * Joins the lines of /proc/self/cmdline with newlines. trim strips leading and trailing
	 * characters up to U+0020, which includes the NUL that ends each argument. On failure the
	 * error is logged and whatever was read, possibly nothing, is returned.
	 */
	public static String getProcessName() {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/self/cmdline")));
			String temp;
			while ((temp = reader.readLine()) != null) {
				sb.append(temp).append('\n');
			}
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			// Closing in finally frees the file even when reading throws. A close failure is only
			// logged.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				Log.w("ErrorInfo", e.toString());
			}
		}
		return sb.toString().trim();
	}
}
