/*
 * Takes a resume-check result code and posts a ResumeCheckRunnable, holding the code and the
 * wrapped task, through ThreadPools.postToMain.
 */
package unnamed;

/**
 * Adapter for DownloadRecordTask and ResumeCheckCallback.
 */
final class ResumeCheckCallbackAdapter implements ResumeCheckCallback {
    final DownloadRecordTask task;

    ResumeCheckCallbackAdapter(DownloadRecordTask task) {
        this.task = task;
    }

    @Override
    public final void onCheckResult(int code) {
        ThreadPools.postToMain(new ResumeCheckRunnable(this, code));
    }
}
