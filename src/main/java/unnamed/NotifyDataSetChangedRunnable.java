/*
 * Wraps one adapter.notifyDataSetChanged call so DownloadItemUpdater can post a full list refresh
 * when no row is visible.
 */
package unnamed;

final class NotifyDataSetChangedRunnable implements Runnable {

  final DownloadListAdapter adapter;
  
  NotifyDataSetChangedRunnable(DownloadListAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public final void run() {
    adapter.notifyDataSetChanged();
  }
}
