/*
 * Deferred refresh of one visible download row during extraction.
 * DownloadItemUpdater.updateExtractingProgress builds it once the row's holder is found. Running
 * it marks the item for animation, redraws the holder from the wrapper, then notifies the adapter.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class AnimateAndNotifyRunnable implements Runnable {
	
	
  final Context context;
  final DownloadItemViewHolder itemView;
  final DownLoadItemDataWrapper itemWrapper;
  final DownloadListAdapter adapter;

  final int position;
  
  AnimateAndNotifyRunnable(DownloadListAdapter adapter, DownLoadItemDataWrapper itemWrapper,  Context context, DownloadItemViewHolder itemView, int position) {
    
	  this.adapter = adapter;
	  this.itemWrapper = itemWrapper;
	  this.context = context;
	  this.itemView = itemView;
	  this.position =  position;
  }

  @Override
  public final void  run() {
	  
	  
	  itemWrapper.setNeedAnimation(true);

	  // The bundle and speed are read from the wrapper when this runs, not when the runnable is
	  // built, so later changes to the wrapper are included.
	  DownloadTextHelper.getInstance().updateItemView(itemView, itemWrapper,itemWrapper.getBundleData(), itemWrapper.getCurSpeed(), position);
	    
	  adapter.notifyDataSetChanged();
  }
}
