/*
 * Only onTextChanged does work, updating three fragment members from the new text on every change,
 * including ones made from code. Moving the cursor each time means a caret placed mid-text is
 * pushed to the end after any edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

/**
 * Keeps the clear button, cursor and keyword in step with the search text.
 */
public final class SearchWebPageTextWatcher implements TextWatcher
{
	final SearchWebPageFragment fragment;

	public SearchWebPageTextWatcher( final SearchWebPageFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged( final Editable editable )
	{
	}

	@Override
	public final void beforeTextChanged( final CharSequence text, final int start, final int count, final int after )
	{
	}

	@Override
	public final void onTextChanged( final CharSequence text, final int start, final int before, final int count )
	{
		// The clear button shows only while there is text.
		fragment.clearButton.setVisibility( ( text.length() > 0 ) ? View.VISIBLE : View.GONE );

		// Moves the cursor to the end of the text.
		fragment.searchEditText.setSelection( text.length() );

		// The keyword is replaced on every change, including when the text becomes empty.
		fragment.setKeyword( text );
	}
}
