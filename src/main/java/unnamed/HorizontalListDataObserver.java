/*
 * Relays adapter changes to a HorizontalListView through its static helpers, then forces a redraw
 * and a relayout.
 */
package unnamed;

import android.database.DataSetObserver;

import cn.brivovia.library.uilib.generic.HorizontalListView;

public final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView list;

    public HorizontalListDataObserver(HorizontalListView horizontalListView) {
        this.list = horizontalListView;
    }

    /**
     * A change marks the data as changed, drops the child views and resets scrolling, keeping the
     * list's other state.
     */
    public final void onChanged() {
        HorizontalListView.markDataChanged(this.list);
        HorizontalListView.clearChildViews(this.list);
        HorizontalListView.resetScrollState(this.list);
        this.list.invalidate();
        this.list.requestLayout();
    }

    /**
     * Invalidation drops the children and the scroll state and then resets everything else,
     * without setting the data-changed mark.
     */
    public final void onInvalidated() {
        HorizontalListView.clearChildViews(this.list);
        HorizontalListView.resetScrollState(this.list);
        HorizontalListView.resetAll(this.list);
        this.list.invalidate();
        this.list.requestLayout();
    }
}
