/*
 * Click handler for the add button on a post search history row; it sends the keyword at the bound
 * position to the adapter's listener.
 */
package unnamed;

import android.view.View;

final class HistoryAddClickListener
    implements android.view.View.OnClickListener
{
    final PostSearchHistoryAdapter adapter;
    final int position;

    HistoryAddClickListener(PostSearchHistoryAdapter aAdapter,int aPosition)
    {
        adapter = aAdapter;
        position = aPosition;
    }

    @Override
    public final void onClick(View view)
    {
        // The keyword is looked up at click time, so a refresh between binding and clicking sends
        // whatever string now sits at that position.
        if (adapter.listener != null)
            adapter.listener.onKeywordSelected((String)adapter.getItem(position));
    }
}
