/*
 * Holds a ListView, a target position and a pending pixel offset. Once a caller registers its
 * layoutListener, the list is scrolled back to that position after each layout.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * list位置保持器
 */
public final class ListPositionKeeper {
    /**
     * Defaults to 0. The runnable places the row at list height minus this offset from the top.
     */
    public int pendingOffset;
    public int position;
    public int lastPosition;
    public ListView listView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ListPositionKeeper(ListView listView) {
        this.position = 0;
        this.lastPosition = 0;
        this.layoutListener = new LayoutListener(this);
        this.listView = listView;
    }
}
