/*
 * Handles an "xyqdb" row click by opening the game detail through
 * RankListHolderXyqdb.openGameDetail with the wrapper, the literal type code "xyqdb" and the row
 * index without any offset.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class XyqdbItemClickListener implements android.view.View.OnClickListener {

    final RankListHolderXyqdb owner;

    final DownLoadItemDataWrapper wrapper;

    final int position;

    XyqdbItemClickListener(RankListHolderXyqdb owner, DownLoadItemDataWrapper downLoadItemDataWrapper, int i) {
        this.owner = owner;
        this.wrapper = downLoadItemDataWrapper;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        RankListHolderXyqdb.openGameDetail(this.wrapper, "xyqdb", this.position);
    }
}
