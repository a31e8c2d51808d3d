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
        Object item = SearchPostFragment.getHistoryAdapter(fragment).getItem(position);
        // A null item is treated as the clear-history row.
        if (item != null) {
            SearchPostFragment.search(fragment, item.toString());
            StatManager.getInstance().recordEventFull("btn_words",
                    SearchPostFragment.getSourceTag(fragment) + "bksy_all", item.toString(), "" + SearchPostFragment.getGameId(fragment));
        } else {
            // remove history
            SearchPostFragment.showClearHistoryDialog(fragment);
        }
    }
}
