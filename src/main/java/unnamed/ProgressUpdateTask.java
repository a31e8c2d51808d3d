/*
 * Applies a progress value to the web view as its scroll threshold; the view must be a WebViewEx.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

public final class ProgressUpdateTask implements Runnable {
	
	final WebView webView;
	final int progress;

	public ProgressUpdateTask(WebView webView, int progress) {
		this.webView = webView;
		this.progress = progress;
	}

	@Override
	public final void run() {
		((WebViewEx) webView).setScrollThreshold(progress);
	}
}
