package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把参数中的游戏信息处理后回调给 JS。
 */
public final class GameInfoCallbackTask implements Runnable {

	final JSONObject params;
	final WebView webView;
	
	public GameInfoCallbackTask(JSONObject params, WebView webView) {
		this.params = params;
		this.webView = webView;
	}
	
	@Override
	public final void run() {

		String callbackId = ToastUtil.getString(params, "callbackId");
		// gameInfo may be absent; in that case value stays null and JS is still called back with
		// success true.
		Object object = ToastUtil.opt(params, "gameInfo");
		Object value = null;
		
		if (object != null) {
			// gameInfo 可能是单个对象，也可能是数组，按类型分别处理
			if (object instanceof JSONObject) {
				value = BrivoViaClientJSBridge.getGameInfo((JSONObject) object);
			} else if (object instanceof JSONArray) {
				// The array is attached to value before filling, so a null result from
				// getGameInfos still yields an empty array to JS rather than null.
				JSONArray result = new JSONArray();
				value = result;
				JSONObject[] games = BrivoViaClientJSBridge.getGameInfos((JSONArray) object);
				if (games != null) {
					for (int i = 0; i < games.length; i++) {
						result.put(games[i]);
					}
				}
			}
		}
		BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, true, "", value);
	}
}
