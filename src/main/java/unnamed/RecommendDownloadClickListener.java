/*
 * Handles a click on a download button in the editor-recommend grid. All the work is delegated to
 * DownloadButtonHelper with source "rmyx", page "index", the holder's context, and slot position +
 * 3, so the first item reports "3".
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RecommendDownloadClickListener implements View.OnClickListener {

    final EditorRecommendHolder holder;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    RecommendDownloadClickListener(EditorRecommendHolder holder, DownLoadItemDataWrapper wrapper, int position) {
        this.holder = holder;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DownloadButtonHelper.onDownloadButtonClick(v, wrapper, "rmyx", "index", String.valueOf(position + 3), holder.context);
    }
}
