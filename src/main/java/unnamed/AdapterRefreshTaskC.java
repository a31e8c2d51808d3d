/*
 * Runnable that refreshes a download list adapter's rows when it runs, and does nothing if the
 * adapter is null.
 */
package unnamed;

final class AdapterRefreshTaskC implements Runnable {
	final DownloadListAdapter adapter;

    AdapterRefreshTaskC(final DownloadListAdapter downloadlistadapter) {
        adapter = downloadlistadapter;
    }

    @Override
    public final void run() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
