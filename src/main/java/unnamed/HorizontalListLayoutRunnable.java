/*
 * Wraps a requestLayout call on a HorizontalListView so it can be posted and run later.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.HorizontalListView;

public final class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView list;

    public HorizontalListLayoutRunnable(HorizontalListView horizontalListView) {
        this.list = horizontalListView;
    }

    public final void run() {
        this.list.requestLayout();
    }
}
