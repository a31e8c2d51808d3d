/*
 * Web client for search pages. Each URL is first mapped through OfflineResourceManager; a mapped
 * URL containing "search" loads in the same view with retry, and any other goes to the base
 * client.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

public final class SearchWebViewClient extends HomeWebViewClient
{
	@Override
	public final boolean shouldOverrideUrlLoading( final WebView view, final String url )
	{
		boolean handled;
		final String targetUrl = OfflineResourceManager.getInstance().getOfflineUrl( url );

		if( targetUrl.contains( "search" ) )
		{
			( (WebViewEx) view ).loadUrlWithRetry( targetUrl, null );
			handled = true;
		}
		else
		{
			handled = super.shouldOverrideUrlLoading( view, targetUrl );
		}

		return handled;
	}
}
