/*
 * Receives a storage check result code and posts it, wrapped in a CheckResultRunnable, through
 * ThreadPools.postToMain.
 */
package unnamed;

final class CheckResultCallback implements ResumeCheckCallback {
    final DownloadStorageHandler handler;

    CheckResultCallback(DownloadStorageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCheckResult(int resultCode) {
        ThreadPools.postToMain(new CheckResultRunnable(this, resultCode));
    }
}
