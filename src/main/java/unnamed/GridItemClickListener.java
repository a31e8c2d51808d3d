/*
 * Turns a click on a grid cell into a user click. The cell index is mapped to a user through the
 * grid's adapter and passed to the grid's item click listener, if one is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridView;

public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    public GridItemClickListener(ExpandableGridView expandableGridView) {
        this.grid = expandableGridView;
    }

    final ExpandableGridView grid;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long j) {
        if (ExpandableGridView.getItemClickListener(this.grid) != null) {
            // getUser returns null for an index past the user list, so the listener can receive
            // null.
            ExpandableGridView.getItemClickListener(this.grid).onItemClick(this.grid.gridAdapter.getUser(index));
        }
    }
}
