/*
 * Main-thread refresh task that notifies the held adapter of data changes when run, unless the
 * adapter is null.
 */
package unnamed;

final class AdapterRefreshTaskB implements Runnable {
	final DownloadListAdapter adapter;
	AdapterRefreshTaskB(DownloadListAdapter downloadlistadapter) {
        adapter = downloadlistadapter;
    }

	@Override
	public final void run() {
		if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
	}
}
