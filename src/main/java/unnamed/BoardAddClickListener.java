/*
 * Click handler for the add button on a SearchMixedAdapter keyword row; it hands the bound board's
 * name to the adapter's keyword listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;

final class BoardAddClickListener
    implements android.view.View.OnClickListener
{
    final SearchMixedAdapter adapter;
    final SearchBoardResult board;

    BoardAddClickListener(SearchMixedAdapter adapter,SearchBoardResult searchboardresult)
    {
        this.adapter = adapter;
        board = searchboardresult;
    }

    @Override
    public final void onClick(View view)
    {
        // The listener is read at click time, so one set after binding still gets the click; with
        // none set the click does nothing.
        if (adapter.listener != null)
            adapter.listener.onKeywordClick(board.name);
    }
}
