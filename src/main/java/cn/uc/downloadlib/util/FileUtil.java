/*
 * Static helpers used around downloads: classify the active network, accept only http/https URLs,
 * recognise dotted IPv4 hosts, delete a file and close streams without throwing. The network and
 * URL checks swallow exceptions and return the negative answer.
 */
package cn.uc.downloadlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * 文件、URL和网络类型的工具方法
 */
public final class FileUtil {
	public static final int NET_TYPE_NONE = -1;
	public static final int NET_TYPE_WIFI = 1;
	public static final int NET_TYPE_MOBILE = 2;

	private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

	private FileUtil() {
	}

	/**
	 * 当前网络类型：NET_TYPE_NONE、NET_TYPE_WIFI 或 NET_TYPE_MOBILE
	 */
	public static int getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			if (info == null || !info.isConnected()) {
				return NET_TYPE_NONE;
			}
			// Any connected type other than Wi-Fi, such as ethernet, is reported as
			// NET_TYPE_MOBILE.
			return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE_WIFI : NET_TYPE_MOBILE;
		} catch (Exception e) {
			Logger.e(e);
			return NET_TYPE_NONE;
		}
	}

	public static String netTypeName(int netType) {
		switch (netType) {
			case NET_TYPE_WIFI:
				return "wifi";
			case NET_TYPE_MOBILE:
				return "mobile";
			default:
				return "none";
		}
	}

	/**
	 * 是否为可下载的 http/https 地址
	 */
	public static boolean isValidUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		try {
			URL u = new URL(url);
			String protocol = u.getProtocol();
			return ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
					&& !TextUtils.isEmpty(u.getHost());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isUrlUsable(String url) {
		return isValidUrl(url);
	}

	public static boolean isIpHost(String host) {
		return host != null && IPV4.matcher(host).matches();
	}

	public static boolean deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		// Returns false both when the file is absent and when deletion fails, so callers cannot
		// tell these cases apart.
		return file.exists() && file.delete();
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
