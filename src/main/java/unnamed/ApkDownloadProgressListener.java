/*
 * Turns each download progress callback into a whole percentage for the owning ApkDownloadTask,
 * and posts 0 when the total size is zero or negative; the completion and error callbacks do
 * nothing.
 */
package unnamed;

final class ApkDownloadProgressListener implements GzipHttpUtil.DownloadListener {
    final ApkDownloadTask task;

    ApkDownloadProgressListener(ApkDownloadTask task) {
        this.task = task;
    }

    public final void onProgress(long cur, long total) {
        if (total > 0) {
            // Integer division truncates: for example, cur 512 and total 2048 give 100*512/2048 =
            // 25.
            task.postProgress(100 * cur / total);
        } else {
            task.postProgress(0L);
        }
    }

    public final void onComplete() {
    }

    public final void onError() {
    }
}
