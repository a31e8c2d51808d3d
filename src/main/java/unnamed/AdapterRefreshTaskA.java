/*
 * When run, tells a download list adapter that its data changed, skipping a null adapter; it is
 * posted to the main thread.
 */
package unnamed;

final class AdapterRefreshTaskA implements Runnable {
	final DownloadListAdapter adapter;

    AdapterRefreshTaskA(final DownloadListAdapter downloadlistadapter) {
        adapter = downloadlistadapter;
    }

    @Override
    public final void run() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
