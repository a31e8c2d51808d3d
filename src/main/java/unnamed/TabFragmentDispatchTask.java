/*
 * Sets a tab title either by tab index or, for a negative index, on the web view page if it is one
 * of the fragment's tab items.
 */
package unnamed;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

/**
 * 按下标或按页面设置标签标题
 */
public final class TabFragmentDispatchTask implements Runnable {
	
	final int index;
	final BaseWebPageFragment fragment;
	final String text;
	final WebViewEx webView;
	
	public TabFragmentDispatchTask(int index, BaseWebPageFragment fragment, String text, WebViewEx webView) {
		this.index = index;
		this.fragment = fragment;
		this.text = text;
		this.webView = webView;
	}

	@Override
	public final void run() {
		// Index 0 is a valid tab; only negative values choose the page path.
		if (index >= 0) {
			fragment.setTabTitle(index, text);
		} else {
			BaseTabFragment tabFragment = fragment;
			WebPageHost page = webView;
			// A page not among tabItems is left unchanged.
			if (tabFragment.tabItems.indexOf(page) != -1) {
				page.setTitleText(text);
			}
		}
	}
}
