/*
 * Posted refresh that notifies the adapter only when it is an EmptyDownloadListAdapter; any other
 * adapter is left untouched.
 */
package unnamed;

final class NotifyIfAdapterRunnable implements Runnable {
  final DownloadListAdapter adapter;
  
  NotifyIfAdapterRunnable(DownloadListAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public final void run() {
    if (adapter instanceof EmptyDownloadListAdapter)
      adapter.notifyDataSetChanged(); 
  }
}
