/*
 * Captures the holder, row data and row position at bind time. On click it forwards them, with the
 * holder's typeCode and context, to the shared DownloadButtonHelper.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * 首页游戏行的下载按钮：交给共用的下载按钮处理，行号加 2 上报。
 */
final class KfItemClickListener implements View.OnClickListener {

    final AbstractGameListHolder owner;

    final DownLoadItemDataWrapper wrapper;

    final int position;

    KfItemClickListener(AbstractGameListHolder owner, DownLoadItemDataWrapper wrapper, int position) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // For example, position 3 is reported as "5".
        DownloadButtonHelper.onDownloadButtonClick(view, this.wrapper, this.owner.typeCode, "index", String.valueOf(this.position + 2), this.owner.context);
    }
}
