/*
 * Handles a "wyrb" row click by opening the game detail through RankListHolderWyrb.openGameDetail
 * with the wrapper, the owner's typeCode and the row index without any offset.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class WyrbItemClickListener implements android.view.View.OnClickListener {

    final RankListHolderWyrb owner;

    final DownLoadItemDataWrapper wrapper;

    final int position;

    WyrbItemClickListener(RankListHolderWyrb owner, DownLoadItemDataWrapper downLoadItemDataWrapper, int i) {
        this.owner = owner;
        this.wrapper = downLoadItemDataWrapper;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        RankListHolderWyrb.openGameDetail(this.wrapper, this.owner.typeCode, this.position);
    }
}
