/*
 * Deferred refresh of one download row: running it flags the wrapper for animation, redraws the
 * given holder, then notifies the adapter, like AnimateAndNotifyRunnable but without bundle or
 * speed data.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class AnimateItemRunnable implements Runnable {

	final Context context;
    final DownloadItemViewHolder itemView;
    
    final DownLoadItemDataWrapper itemWrapper;
    final int position;
    final DownloadListAdapter adapter;
    
    public AnimateItemRunnable(DownLoadItemDataWrapper itemWrapper, Context context, DownloadItemViewHolder itemView, int position, DownloadListAdapter adapter) {
    	
    	this.itemWrapper = itemWrapper;
    	this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.adapter =  adapter;
    }

    @Override
    public final void run() {
    	
	    itemWrapper.setNeedAnimation(true);
	    // Passes a null bundle and a speed of 0 in place of the wrapper's own values, unlike
	    // AnimateAndNotifyRunnable and UpdateItemViewRunnable.
	    DownloadTextHelper.getInstance().updateItemView(itemView, itemWrapper, null, 0L, position);
	    adapter.notifyDataSetChanged();
    }
}
