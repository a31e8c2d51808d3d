package unnamed;

import android.view.View;

/**
 * Click handler for the join buttons of SearchGroupAdapter.
 */
final class SearchAdapterClickListener implements View.OnClickListener {

    final SearchGroupAdapter adapter;

    SearchAdapterClickListener(SearchGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // the tag is read, but no action is taken on it
        v.getTag();
    }

}
