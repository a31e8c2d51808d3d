package unnamed;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;

/**
 * A web based page that can be hosted in a {@link BaseTabFragment}.
 */
public interface WebPageHost
{
	void attachTabFragment(BaseTabFragment fragment);
	void setTitleText(String text);
	String getTitle();
	WebViewEx getWebView();
	void cancel();
	String getOriginalUrl();
	boolean refreshEmptyLayout();
	void reloadPage();
	String getCurrentUrl();
}
