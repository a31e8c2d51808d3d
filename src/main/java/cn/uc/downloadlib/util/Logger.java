/*
 * Thin static wrappers over android.util.Log. All of them use one fixed tag except log, which
 * takes the caller's tag. The printf-style variants format only when arguments are given.
 */
package cn.uc.downloadlib.util;

import android.util.Log;

/**
 * 下载库日志
 */
public final class Logger {
	private static final String TAG = "DownloadLib";

	private Logger() {
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(Throwable e) {
		// String.valueOf yields "null" for a null throwable instead of throwing.
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String format, Object... args) {
		Log.i(TAG, format(format, args));
	}

	public static void i(Throwable e) {
		Log.i(TAG, String.valueOf(e), e);
	}

	public static void w(String format, Object... args) {
		Log.w(TAG, format(format, args));
	}

	public static void e(String format, Object... args) {
		Log.e(TAG, format(format, args));
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void logWarning(Throwable e) {
		Log.w(TAG, String.valueOf(e), e);
	}

	public static void logError(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	private static String format(String format, Object... args) {
		if (args == null || args.length == 0) {
			return format;
		}
		try {
			return String.format(format, args);
		} catch (Exception e) {
			StringBuilder sb = new StringBuilder(format);
			for (Object arg : args) {
				sb.append(' ').append(arg);
			}
			return sb.toString();
		}
	}
}
