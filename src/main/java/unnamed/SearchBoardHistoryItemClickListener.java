/*
 * Handles taps on the board search history list. A row with a non-null adapter item searches for
 * that item's text. A row whose item is null opens the clear-history dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

public final class SearchBoardHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchBoardHistoryItemClickListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object keyword = ForumSearchBoardFragment.getHistoryAdapter(fragment).getItem(position);

        // toString is only reached for non-null items, so this call cannot throw a
        // NullPointerException.
        if (null != keyword) {
            ForumSearchBoardFragment.search(fragment, keyword.toString());
        } else {
            ForumSearchBoardFragment.showClearHistoryDialog(fragment);
        }
    }

}
