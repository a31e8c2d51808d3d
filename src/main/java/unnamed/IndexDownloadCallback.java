/*
 * Row listener that binds a RecyclerView holder and the adapter position captured at construction.
 * Download, follow and upgrade changes all pass the updated items to the same static
 * IndexFragment.refreshItemHolder call. Every kind of change therefore redraws the stored holder
 * the same way. If the row later moves, the recorded position does not follow it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public final class IndexDownloadCallback
  implements ItemUpdateListener
{
  final RecyclerView.ViewHolder holder;
  final int position;
  final IndexFragment fragment;

  public IndexDownloadCallback(IndexFragment fragment, RecyclerView.ViewHolder holder, int position)
  {
    this.fragment = fragment;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final void onDownloadStateChanged(List<? extends DownLoadItemDataWrapper> items)
  {
    IndexFragment.refreshItemHolder(items, this.holder, this.position);
  }

  @Override
  public final void onFollowStateChanged(List<? extends DownLoadItemDataWrapper> items)
  {
    IndexFragment.refreshItemHolder(items, this.holder, this.position);
  }

  @Override
  public final void onUpgradeStateChanged(List<? extends DownLoadItemDataWrapper> items)
  {
    IndexFragment.refreshItemHolder(items, this.holder, this.position);
  }
}
