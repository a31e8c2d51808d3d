/*
 * Search-button handler: each click hands the fragment's own search field to its performSearch
 * method, so the text is read at click time.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

public final class SearchWebPageSearchClickListener implements View.OnClickListener
{
	final SearchWebPageFragment fragment;

	public SearchWebPageSearchClickListener( final SearchWebPageFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick( final View view )
	{
		fragment.performSearch( fragment.searchEditText );
	}
}
