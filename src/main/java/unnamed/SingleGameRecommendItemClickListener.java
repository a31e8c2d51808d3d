/*
 * Reports a click on a recommended game row through DownloadListHolder.reportClick, with the row's
 * wrapper, the "jptj" key and an adjusted position.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * Click on a recommended game row.
 */
final class SingleGameRecommendItemClickListener implements View.OnClickListener {

    final DownloadListHolder owner;
    final DownLoadItemDataWrapper wrapper;
    /**
     * Passed straight from the holder; for position 1 the reported value is 0.
     */
    final int position;

    SingleGameRecommendItemClickListener(DownloadListHolder detail, DownLoadItemDataWrapper dataWrapper, int i) {
        owner = detail;
        wrapper = dataWrapper;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // Reported position is index minus 1, unlike the download button's index plus 1.
        DownloadListHolder.reportClick(wrapper, "jptj", position - 1);
    }
}
