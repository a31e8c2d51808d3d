/*
 * Ends a login guide task without network: calls the listener's onFinish, then hands it a response
 * with code -3 together with the task's request.
 */
package unnamed;

final class NoNetworkRunnable implements Runnable {
    final LoginGuideTask task;

    NoNetworkRunnable(LoginGuideTask loginGuideTask) {
        this.task = loginGuideTask;
    }

    @Override
    public final void run() {
        this.task.listener.onFinish();
        this.task.listener.onProgress(SdkResponse.withCode(-3, "没有网络！"), this.task.request);
    }
}
