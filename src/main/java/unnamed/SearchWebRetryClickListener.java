/*
 * Retry handler that keeps the exact URL captured at construction, so a retry reloads that page
 * even if the keyword has since changed.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

/**
 * On click, passes the stored URL to loadSearchUrl.
 */
public final class SearchWebRetryClickListener implements View.OnClickListener
{
	final SearchWebPageFragment fragment;
	final String url;

	public SearchWebRetryClickListener( final SearchWebPageFragment fragment, final String url )
	{
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public final void onClick( final View view )
	{
		fragment.loadSearchUrl( url );
	}
}
