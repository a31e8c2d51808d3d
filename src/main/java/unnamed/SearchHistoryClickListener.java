package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

/**
 * On click, passes the stored keyword to dispatchGuildSpokeSetting.
 */
public final class SearchHistoryClickListener implements View.OnClickListener
{
	final SearchWebPageFragment fragment;
	final String keyword;

	public SearchHistoryClickListener( final SearchWebPageFragment fragment, final String keyword )
	{
		this.fragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public final void onClick( final View view )
	{
		fragment.dispatchGuildSpokeSetting( keyword );
	}
}
