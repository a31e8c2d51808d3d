/*
 * Reports a no-network result to the load task's listener: first onFinish, then onProgress with
 * code -3 and a null payload.
 */
package unnamed;

final class ErrorDisplayRunnable implements Runnable {
    final LoadTopicTask owner;

    ErrorDisplayRunnable(LoadTopicTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onFinish();
        owner.listener.onProgress(SdkResponse.withCode(-3, "没有网络！"), null);
    }
}
