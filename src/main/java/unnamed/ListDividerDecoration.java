/*
 * Adds space between the items of a LinearLayoutManager list by setting item offsets, putting
 * dividerSize before each item along the list's orientation. The orientation is read from the
 * layout manager on the first call and then cached. With the public constructor, the first item
 * also gets leading space and the last item gets trailing space.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private boolean includeFirst = false;
    private boolean includeLast = false;

    int orientation = -1;

    private final int dividerSize;

    private ListDividerDecoration(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public ListDividerDecoration(int dividerSize, byte includeEnds) {
        this(dividerSize);
        this.includeFirst = true;
        this.includeLast = true;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A size of 0 leaves every offset untouched, and the orientation is then never read.
        if (this.dividerSize != 0) {
            if ((this.orientation == -1) && (this.orientation == -1)) {
                // Any other layout manager fails with IllegalStateException. Once cached, the
                // orientation is not read again.
                if ((parent.getLayoutManager() instanceof LinearLayoutManager))
                    this.orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
                else
                    throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
            int position = parent.getChildAdapterPosition(view);
            // Example, a vertical list of 3 items with size 4 and both ends on: items 0 and 1 get
            // top 4, and item 2 gets top 4 and bottom 4. Position -1 gets nothing.
            if ((position != -1) && ((position != 0) || (this.includeFirst)))
                if (this.orientation == LinearLayoutManager.VERTICAL) {
                    outRect.top = this.dividerSize;
                    if ((!this.includeLast) || (position != state.getItemCount() - 1))
                        return;
                    outRect.bottom = outRect.top;
                } else {
                    outRect.left = this.dividerSize;
                    if ((!this.includeLast) || (position != state.getItemCount() - 1))
                        return;
                    outRect.right = outRect.left;
                }
        }
    }
}
