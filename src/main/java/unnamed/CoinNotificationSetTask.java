/*
 * Stores the coin-notification switch from JS under a key tied to the current ucid, answers JS,
 * then sends the new value over IPC to CoinBackIPCHandler with cmd 8.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.CoinBackIPCHandler;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public final class CoinNotificationSetTask implements Runnable {

	final JSONObject params;
	final WebView webView;

	public CoinNotificationSetTask(JSONObject params, WebView webView) {
		this.params = params;
		this.webView = webView;
	}

	@Override
	public final void run() {
		// A missing coinNotification reads as false, which turns notifications off.
		boolean coinNotification = params.optBoolean("coinNotification");

		AccountState.getInstance().getAccountInfo();
		SettingsManager.getInstance().getPreferences().putBoolean("prefs_get_coins_notification_" + UserSession.getUcid(), coinNotification);
		// JS is answered before the IPC message is sent, so its success does not depend on
		// delivery.
		BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, params, true, "", null);
		
		Bundle data = new Bundle();
		data.putInt("cmd", 8);
		// The IPC bundle uses the bare prefix as key, without the ucid.
		data.putBoolean("prefs_get_coins_notification_", coinNotification);
		IpcClient.getInstance().send(CoinBackIPCHandler.class, null, data);
	}
}
