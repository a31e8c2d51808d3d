/*
 * Holds the search fragment and implements a click handler that takes no action on click.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchPostClickListener implements View.OnClickListener {
    final SearchPostFragment fragment;
    public SearchPostClickListener(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onClick(View view) {
    }
}
