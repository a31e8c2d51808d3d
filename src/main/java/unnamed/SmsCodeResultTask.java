/*
 * Carries one response from the worker task to its controller.
 */
package unnamed;

/**
 * Hands the SMS-code answer (or the no-network answer) to the task's listener on the main thread; the
 * task has already told the listener it finished.
 */
final class SmsCodeResultTask implements Runnable {
    final SmsCodeRequestTask task;
    final SdkResponse response;

    SmsCodeResultTask(SmsCodeRequestTask task, SdkResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {
        // The response is passed as data with a null extra; the listener casts data itself.
        this.task.controller.onProgress(this.response, null);
    }
}
