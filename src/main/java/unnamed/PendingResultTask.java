package unnamed;

/**
 * Delivers a stored response to the load task's handler. The handler is cleared before the result
 * is passed on.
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
        this.task.handler.clear();
        this.task.handler.onResult(this.response, null);
    }
}
