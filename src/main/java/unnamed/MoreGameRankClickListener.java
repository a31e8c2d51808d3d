/*
 * Footer click handler that holds the item count and passes that count plus 2 to
 * MoreGameItemHolder.openRankPage.
 */
package unnamed;

import android.view.View;

/**
 * Click on the footer "more" row; opens the rank page.
 */
final class MoreGameRankClickListener implements View.OnClickListener {
    final MoreGameItemHolder holder;
    /**
     * Read as stored, never refreshed, so it must be the current count when the listener is built.
     */
    final int itemCount;

    MoreGameRankClickListener(MoreGameItemHolder moreGameItemHolder, int i) {
        this.holder = moreGameItemHolder;
        this.itemCount = i;
    }

    @Override
    public final void onClick(View view) {
        // Logged position follows the last item's, e.g. 3 items log 5.
        MoreGameItemHolder.openRankPage(this.itemCount + 2);
    }
}
