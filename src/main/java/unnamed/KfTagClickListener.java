/*
 * Captures the holder, row data and position at bind time. On click it passes them, with the
 * holder's typeCode, to the static AbstractGameListHolder.openGameDetail; the position is passed
 * unchanged, unlike the download listener's offset of two.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * 首页游戏行的点击：打开游戏详情，统计用所在区域的类型标识。
 */
final class KfTagClickListener implements View.OnClickListener {

    final AbstractGameListHolder owner;

    final DownLoadItemDataWrapper wrapper;

    final int position;

    KfTagClickListener(AbstractGameListHolder owner, DownLoadItemDataWrapper wrapper, int position) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AbstractGameListHolder.openGameDetail(this.wrapper, this.owner.typeCode, this.position);
    }
}
