/*
 * Forwards a tap on a game's download button to DownloadButtonHelper, passing the tapped view, the
 * game's data wrapper, fixed stat tags, the position label and the owning holder's context, which
 * is read at click time.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class DownloadClickListener implements View.OnClickListener {
    final IndexGameListHolder owner;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    DownloadClickListener(IndexGameListHolder detail, DownLoadItemDataWrapper dataWrapper, int i) {
        owner = detail;
        wrapper = dataWrapper;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // Same "+ 2" position offset as IndexGameListItemClickListener, so reports match.
        DownloadButtonHelper.onDownloadButtonClick(v, wrapper, "djpd_mrbw", "consolegame", String.valueOf(position + 2), owner.context);
    }
}
