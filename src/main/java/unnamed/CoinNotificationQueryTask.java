/*
 * Reads the per-account coin-notification preference and reports it to JS as coinNotification. The
 * key is the prefix joined with the current ucid, and an unset value reads as true.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取金币通知的设置开关
 */
public final class CoinNotificationQueryTask implements Runnable {

	final WebView webView;
	final JSONObject params;
	
	public CoinNotificationQueryTask(WebView webView, JSONObject params) {
		this.webView = webView;
		this.params = params;
	}

	@Override
	public final void run() {
		// The returned account info is discarded.
		AccountState.getInstance().getAccountInfo();
		boolean coinNotify = SettingsManager.getInstance().getPreferences().getBoolean("prefs_get_coins_notification_" + UserSession.getUcid(), true);

		JSONObject data = new JSONObject();
		boolean success = true;
		try {
			data.put("coinNotification", coinNotify);
		} catch (JSONException e) {
			// A put failure is reported as success false, with the data object still sent.
			success = false;
			Logger.error(e);
		}
		// This overload takes the whole params object rather than a callback id.
		BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, params, success, "", data);
	}
}
