/*
 * Replays an external page-load status onto a WebViewEx. loading, loaded and error each send a
 * load event; loaded also reports the load duration, and error also records the failure on the
 * view. Other statuses are ignored.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;
import com.wa.base.wa.WaEntry;

/**
 * WebView外加载事件转换
 * 
 * <p>将其他来源的加载事件发送到内部处理</p>
 */
public final class LoadStateTask implements Runnable {

	final WebLoadStateEvent event;
	final WebView webView;
	
	public LoadStateTask(WebLoadStateEvent event, WebView webView) {
		this.event = event;
		this.webView = webView;
	}
	
	@Override
	public final void run() {
		if ("loading".equals(event.status)) {
			((WebViewEx) webView).sendLoadEvent(19);
		} else if ("loaded".equals(event.status)) {
			((WebViewEx) webView).sendLoadEvent(14);
			
	    	// Ends the timer kept under these names and reports the elapsed value as dur.
	    	long duration = WaEntry.timeEnd("ctu3", "u3_t1_l");
	    	StatEvent stats = StatEvent.create("u3_t1_l");
	    	stats.put("dur", String.valueOf(duration));
	    	WaStatReporter.report("ctu3", stats);
			
		} else if ("error".equals(event.status)) {
			WebViewEx view = (WebViewEx) webView;
			// For error events the type field carries the failing URL and title the description.
			String errorUrl = event.type;
			String description = event.title;
			if (view.userWebViewClient != null) {
				// The client gets code -1 and the view's current URL, not errorUrl.
				view.userWebViewClient.onReceivedError(view, -1, description, view.getUrl());
			}
			String tag = ImStats.statU3Core;
			ImStats.isDebug();
			// The error fields are set before sendLoadEvent, so anything it triggers sees the new
			// values.
			view.receivedError = true;
			view.lastErrorUrl = errorUrl;
			view.errorDescription = description;
			view.sendLoadEvent(15);
		}
	}
}
