/*
 * Holds the float window configs from the most recent network result and tells a single callback
 * when a non-empty list arrives. The shared instance is created lazily and dropped by release,
 * which also empties the list; request errors are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

public final class FloatWindowConfigCache implements RequestManager.RequestListener {
	private static FloatWindowConfigCache instance;
	/**
	 * These values are compared with a stored config's ext1 field, and GameConfigLoader stops when
	 * ext1 equals STATUS_DISABLED.
	 */
	public static String STATUS_ENABLED = "1";
	public static String STATUS_DISABLED = "0";
	public ConfigLoadedCallback callback;
	public ArrayList<FloatWindowConfig> configs;

	private FloatWindowConfigCache() {
	}

	public static FloatWindowConfigCache getInstance() {
		if (instance == null) {
			instance = new FloatWindowConfigCache();
		}
		return instance;
	}

	public static void release() {
		if (FloatWindowConfigCache.instance != null) {
			FloatWindowConfigCache instance = FloatWindowConfigCache.instance;
			if (instance.configs != null) {
				instance.configs.clear();
				instance.configs = null;
			}
			FloatWindowConfigCache.instance = null;
		}
	}

	@Override
	public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {

	}

	@Override
	public final void onRequestFinished(Request request, Bundle resultBundle) {
		if (resultBundle != null) {
			// The class loader must be set before the parcelables are read, or the
			// FloatWindowConfig objects cannot be rebuilt from the bundle.
			resultBundle.setClassLoader(FloatWindowConfig.class.getClassLoader());
			configs = resultBundle.getParcelableArrayList("config_result");
			// An empty or missing list still replaces configs but does not fire the callback.
			if (configs != null && configs.size() > 0) {
				callback.onConfigLoaded();
			}
		}
	}

	public interface ConfigLoadedCallback {
		void onConfigLoaded();
	}
}
