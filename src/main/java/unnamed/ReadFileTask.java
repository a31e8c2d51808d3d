/*
 * Reads a text file under the app's HTML directory for JS. The path from params is appended to the
 * base directory, checked to resolve inside it, read with the given encoding and passed through
 * the bridge's quote pattern. Every outcome, including errors, ends in one callback.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * 读取文本
 *
 */
public final class ReadFileTask implements Runnable {

	final JSONObject params;
	final WebView webView;

	public ReadFileTask(JSONObject params, WebView webView) {
		this.params = params;
		this.webView = webView;
	}

	@Override
	public final void run() {
		boolean isSuccess = false;
		String errorMsg = "";
		String content = "";
		String callerId = null;
		try {
			// A missing callbackId, path or encoding throws and is reported as failure with the
			// exception message; callerId stays null if callbackId itself is missing.
			callerId = params.getString("callbackId");
			String baseDir = AppNavigator.getHtmlDirPath(BrivoViaClientApplication.getInstance());
			// The parts are joined as plain strings: base /data/html with path a.txt gives
			// /data/htmla.txt, which then fails the directory check.
			String filePath = baseDir + params.getString("path");
			String encoding = params.getString("encoding");
			// A path outside the directory, or a null from readText, ends as success false with
			// empty content and no message.
			content = isInsideDir(baseDir, filePath) ? LockedFileUtils.readText(filePath, encoding) : null;
			if (content != null) {
				isSuccess = true;
				content = BrivoViaClientJSBridge.getQuotePattern().matcher(content).replaceAll("\\\'");
			} else {
				content = "";
			}
		} catch (JSONException e) {
			errorMsg = e.getMessage();
			Logger.warn(e);
		}

		BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callerId, isSuccess, errorMsg, content);
	}

	/**
	 * Canonicalizes both paths, so . and .. segments and symbolic links are resolved, then accepts
	 * the base itself or anything under base plus a separator: base /a/html accepts /a/html/x but
	 * not /a/html2/x. An IOException counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
