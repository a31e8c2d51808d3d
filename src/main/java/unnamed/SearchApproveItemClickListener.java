/*
 * Item-click handler for the search list: it reads the tapped item from the adapter, packs its
 * keyword and type into a Bundle and starts the result fragment with it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;
import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

/**
 * A tapped search row opens the result page with its keyword and search type (1 join-guild
 * applications, 2 gift applications).
 */
public final class SearchApproveItemClickListener implements AdapterView.OnItemClickListener {
    final SearchApproveFragment fragment;

    public SearchApproveItemClickListener(SearchApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Any other object at that position is ignored.
        if (item instanceof SearchApproveFragment.SearchItem) {
            SearchApproveFragment.SearchItem searchItem = (SearchApproveFragment.SearchItem) item;
            fragment.hideKeyboard();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", searchItem.keyword);
            // The keys keyword and search_type carry the row's values; for example type 2 opens a
            // gift-application search.
            bundle.putInt("search_type", searchItem.type);
            fragment.startFragment(SearchApproveResultFragment.class, bundle);
        }
    }
}
