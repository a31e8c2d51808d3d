/*
 * Run on the pool by DownloadState's full start, this task queues RecommendFetchTask on the pool
 * and then starts the download service through DownloadState.
 */
package unnamed;

import android.content.Context;

final class DownloadInitTask implements Runnable {
    final DownloadState owner;
    final Context context;

    DownloadInitTask(DownloadState owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        DownloadState state = owner;
        ThreadPools.execute(new RecommendFetchTask(state));
        DownloadState.startDownloadService();
    }
}
