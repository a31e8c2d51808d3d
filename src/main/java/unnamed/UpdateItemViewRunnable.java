/*
 * Posted by DownloadItemUpdater.updateItem when the changed row is visible. Running it redraws
 * that holder from the wrapper's bundle data and current speed, then notifies the adapter so the
 * whole list rebinds.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class UpdateItemViewRunnable implements Runnable {
    final Context context;
    final DownloadItemViewHolder itemView;
    final DownLoadItemDataWrapper itemWrapper;
    final DownloadListAdapter adapter;
    final int position;

    UpdateItemViewRunnable(DownloadListAdapter adapter, Context context, DownloadItemViewHolder itemView, DownLoadItemDataWrapper itemWrapper, int position) {
        this.adapter = adapter;
        this.context = context;
        this.itemView = itemView;
        this.itemWrapper = itemWrapper;
        this.position = position;
    }

    @Override
    public final void run() {
        // Bundle and speed are read when the runnable runs, not when it is built, so updates made
        // to the wrapper in between are shown.
        DownloadTextHelper.getInstance().updateItemView(itemView, itemWrapper, itemWrapper.getBundleData(), itemWrapper.getCurSpeed(), position);
        adapter.notifyDataSetChanged();
    }
}
