/*
 * Passes clicks on the word suggestion list to the owner's itemListener, with the position shifted
 * past the top list; e.g. the second word, index 1, with one top item is reported as position 2.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final AutoCompletePresenter owner;

    SuggestionClickListener(AutoCompletePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ItemClickListener listener = this.owner.itemListener;
        if (listener != null) {
            // positions continue after the items of the first-suggestion list
            listener.onItemClick(view, adapterView.getAdapter().getItem(i), i + (this.owner.adapter == null ? 0 : this.owner.adapter.getCount()));
        }
    }
}
