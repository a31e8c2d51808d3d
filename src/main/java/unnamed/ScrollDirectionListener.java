/*
 * Derives scroll direction for an AbsListView from onScroll calls. While the first visible row
 * stays the same, it compares the top of the list's first child with the last seen top and fires
 * only if the change exceeds scrollThreshold. When the first visible row changes, it fires at once
 * based on whether the index rose or fell. If listView is unset, offsets read as 0.
 */
package unnamed;

import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {

    public int scrollThreshold;
    public AbsListView listView;

    private int lastOffset = 0;
    private int lastFirstItem = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0) {
            return;
        }
        boolean isSameRow = (firstVisibleItem == lastFirstItem);
        if (isSameRow) {
            // only compute delta when onScroll is called on same row
            int offset = getScrollOffset();
            // A smaller top means the row moved up, i.e. the content scrolled down. Example: last
            // top 0, now -40, threshold 20: the difference of 40 exceeds 20, so onScrollDown
            // fires.
            boolean thresholdReached = Math.abs(lastOffset - offset) > scrollThreshold;
            if (thresholdReached) {
                if (lastOffset > offset) {
                    onScrollDown();
                } else {
                    onScrollUp();
                }
            }
            lastOffset = offset;
        } else {
            if (firstVisibleItem > lastFirstItem) {
                onScrollDown();
            } else {
                onScrollUp();
            }
            // Rebases the offset on the new first row, so the next same-row comparison does not
            // measure against a different child.
            lastOffset = getScrollOffset();
            lastFirstItem = firstVisibleItem;
        }
    }


    private int getScrollOffset() {
        if (listView == null || listView.getChildAt(0) == null) {
            return 0;
        }
        return listView.getChildAt(0).getTop();
    }

    public abstract void onScrollDown();

    public abstract void onScrollUp();
}
