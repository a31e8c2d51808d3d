/*
 * Click handler that forwards a tap to the search fragment's onBackPressed, the same call
 * SearchKeyListener makes for the Back key.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

public final class SearchBackClickListener implements View.OnClickListener
{
	final SearchWebPageFragment fragment;

	public SearchBackClickListener( final SearchWebPageFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick( final View view )
	{
		fragment.onBackPressed();
	}
}
