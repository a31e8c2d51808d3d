/*
 * Row click handler that carries the holder, the row's data and its index, and passes the data and
 * index to a static reporting method of MoreGameItemHolder.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * Click on a whole game row: opens the detail page and logs the click under the "djrb" tag with
 * its row index.
 */
final class MoreGameItemClickListener implements View.OnClickListener {
    final MoreGameItemHolder holder;
    final DownLoadItemDataWrapper dataWrapper;
    /**
     * Fixed when the listener is made, so a new listener is needed whenever the row is bound to
     * another position.
     */
    final int position;

    MoreGameItemClickListener(MoreGameItemHolder moreGameItemHolder, DownLoadItemDataWrapper dataWrapper, int i) {
        this.holder = moreGameItemHolder;
        this.dataWrapper = dataWrapper;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // reportClick adds 2 to position before logging.
        MoreGameItemHolder.reportClick(this.dataWrapper, "djrb", this.position);
    }
}
