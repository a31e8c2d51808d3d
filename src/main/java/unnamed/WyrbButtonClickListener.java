/*
 * Handles a "wyrb" row's download-button click by passing DownloadButtonHelper the view, the
 * wrapper, the owner's typeCode, "index", the row index plus two as a string (row 0 gives "2") and
 * the owner's context.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class WyrbButtonClickListener implements android.view.View.OnClickListener {

    final RankListHolderWyrb owner;

    final DownLoadItemDataWrapper wrapper;

    final int position;

    WyrbButtonClickListener(RankListHolderWyrb owner, DownLoadItemDataWrapper downLoadItemDataWrapper, int i) {
        this.owner = owner;
        this.wrapper = downLoadItemDataWrapper;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        DownloadButtonHelper.onDownloadButtonClick(view, this.wrapper, this.owner.typeCode, "index", String.valueOf(this.position + 2), this.owner.context);
    }
}
