/*
 * Stateless static helper; the private constructor blocks instances.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll offset of a list: how far its content has moved up, counting the rows above the first
 * visible one as rows of the first visible child's height.
 */
public final class ListScrollUtil {
    private ListScrollUtil() {
    }

    public static int getListViewScrollY(AbsListView view) {
        View first = view.getChildAt(0);
        if (first == null) {
            return 0;
        }
        // Example: first visible position 3, row height 100 and top -40 give 300 + 40 = 340; an
        // empty list returns 0 above.
        return view.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }
}
