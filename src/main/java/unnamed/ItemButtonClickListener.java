/*
 * Forwards a row's download-button click to DownloadButtonHelper with the row's data and the
 * holder's context.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class ItemButtonClickListener implements View.OnClickListener {
    final MoreGameItemHolder holder;
    final DownLoadItemDataWrapper dataWrapper;
    final int position;

    ItemButtonClickListener(MoreGameItemHolder moreGameItemHolder, DownLoadItemDataWrapper dataWrapper, int i) {
        this.holder = moreGameItemHolder;
        this.dataWrapper = dataWrapper;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The logged position is the row index plus 2, as in reportClick, so row 3 is sent as "5".
        DownloadButtonHelper.onDownloadButtonClick(view, this.dataWrapper, "djpd_djrb", "consolegame", String.valueOf(this.position + 2), this.holder.context);
    }
}
