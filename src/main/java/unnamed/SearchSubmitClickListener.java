/*
 * Click handler that starts a search with the fragment's search box, the same call
 * SearchKeyListener makes when Enter is pressed.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

public final class SearchSubmitClickListener implements View.OnClickListener
{
	final SearchWebPageFragment fragment;

	public SearchSubmitClickListener( final SearchWebPageFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick( final View view )
	{
		fragment.performSearch( fragment.searchEditText );
	}
}
