/*
 * Tap handler for the search history list. A row with an item searches for that keyword and
 * records a stat with the keyword and game id. A row whose adapter item is null opens the
 * clear-history dialog instead.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
    final SearchPostFragment fragment;
    public SearchSuggestionClickListener(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = SearchPostFragment.accessHistoryAdapter(fragment).getItem(position);
        if (item != null) {
            // item.toString() serves as the keyword for both the search and the stat.
            SearchPostFragment.accessPerformSearch(fragment, item.toString());
            StatManager.getInstance().recordEventFull("btn_words",
                    SearchPostFragment.accessSourceTag(fragment) + "bksy_all", item.toString(), "" + SearchPostFragment.accessGameId(fragment));
        } else {
            // remove history
            SearchPostFragment.showClearHistoryDialog(fragment);
        }
    }
}
