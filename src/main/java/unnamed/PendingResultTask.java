package unnamed;

/**
 * Delivers a stored response to the load task's listener. The listener is finished before the
 * result is passed on.
 */
final class PendingResultTask implements Runnable {
    final SdkResponse response;
    final LoadTopicTask task;

    PendingResultTask(LoadTopicTask loadTopicTask, SdkResponse response) {
        this.task = loadTopicTask;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.listener.onFinish();
        this.task.listener.onProgress(this.response, null);
    }
}
