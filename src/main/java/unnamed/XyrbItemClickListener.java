/*
 * Handles an "xyrb" row click by opening the game detail through RankListHolderXyrb.openGameDetail
 * with the wrapper, the literal type code "xyrb" and the row index without any offset.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class XyrbItemClickListener implements android.view.View.OnClickListener {

    final RankListHolderXyrb owner;

    final DownLoadItemDataWrapper wrapper;

    final int position;

    XyrbItemClickListener(RankListHolderXyrb owner, DownLoadItemDataWrapper downLoadItemDataWrapper, int i) {
        this.owner = owner;
        this.wrapper = downLoadItemDataWrapper;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        RankListHolderXyrb.openGameDetail(this.wrapper, "xyrb", this.position);
    }
}
