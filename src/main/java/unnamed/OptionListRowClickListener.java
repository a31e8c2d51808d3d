/*
 * Per-row click listener that forwards a click, with the position fixed at construction and the
 * clicked view, to OptionListAdapter.onItemToggle.
 */
package unnamed;

import android.view.View;

/**
 * Row click listener that toggles selection at a fixed adapter position.
 */
final class OptionListRowClickListener implements View.OnClickListener {
    final OptionListAdapter adapter;
    final int position;

    OptionListRowClickListener(OptionListAdapter optionListAdapter, int i) {
        this.adapter = optionListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onItemToggle(this.position, view);
    }
}
