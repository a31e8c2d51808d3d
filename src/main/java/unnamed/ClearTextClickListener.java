/*
 * Click handler that empties the search box of the given SearchWebPageFragment by setting its text
 * to an empty string.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

public final class ClearTextClickListener implements View.OnClickListener
{
	final SearchWebPageFragment fragment;

	public ClearTextClickListener( final SearchWebPageFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick( final View view )
	{
		fragment.searchEditText.setText( "" );
	}
}
