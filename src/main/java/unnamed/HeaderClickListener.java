/*
 * Opens the rank page on a section header click and always logs position 1, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    final MoreGameItemHolder holder;

    HeaderClickListener(MoreGameItemHolder moreGameItemHolder) {
        this.holder = moreGameItemHolder;
    }

    @Override
    public final void onClick(View view) {
        MoreGameItemHolder.openRankPage(1);
    }
}
