/*
 * Key handler for the search box: Enter runs a search with the box's text, and Back goes to the
 * fragment's back handling. Only key-down events act.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

public final class SearchKeyListener implements View.OnKeyListener
{
	final SearchWebPageFragment fragment;

	public SearchKeyListener( final SearchWebPageFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey( final View v, final int keyCode, final KeyEvent event )
	{
		if( event.getAction() != KeyEvent.ACTION_DOWN )
		{
			return false;
		}

		switch( keyCode )
		{
			case KeyEvent.KEYCODE_ENTER:
				fragment.performSearch( fragment.searchEditText );
				// Returning false leaves Enter unconsumed, so the view still receives it; Back
				// returns true to consume it.
				return false;

			case KeyEvent.KEYCODE_BACK:
				fragment.onBackPressed();
				return true;
		}

		return false;
	}
}
