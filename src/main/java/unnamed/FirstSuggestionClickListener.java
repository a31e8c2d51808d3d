/*
 * Passes clicks on the top suggestion list to the owner's itemListener with the adapter's item and
 * the unshifted position, as this list comes first. Clicks are ignored while no listener is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FirstSuggestionClickListener implements AdapterView.OnItemClickListener {
    final AutoCompletePresenter owner;

    FirstSuggestionClickListener(AutoCompletePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.owner.itemListener != null) {
            this.owner.itemListener.onItemClick(view, adapterView.getAdapter().getItem(i), i);
        }
    }
}
