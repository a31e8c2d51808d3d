/*
 * Forwards a download-button click on a recommended game row to DownloadButtonHelper, together
 * with the row's wrapper, fixed stat keys and the owner holder's context.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * Download button of a recommended game row.
 */
final class SingleGameRecommendDownloadClickListener implements View.OnClickListener {
    final DownloadListHolder owner;
    final DownLoadItemDataWrapper wrapper;
    /**
     * Zero-based row index; for index 0 the reported position is "1".
     */
    final int position;

    SingleGameRecommendDownloadClickListener(DownloadListHolder detail, DownLoadItemDataWrapper dataWrapper, int i) {
        owner = detail;
        wrapper = dataWrapper;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // Position is reported as the index plus 1.
        DownloadButtonHelper.onDownloadButtonClick(v, wrapper, "djpd_jptj", "consolegame", String.valueOf(position + 1), owner.context);
    }
}
