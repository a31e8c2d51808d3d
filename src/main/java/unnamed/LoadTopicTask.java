/*
 * Sends an SMS code request for the stored account and captcha when the network is available,
 * notifying the listener first and posting the response to the main thread in a PendingResultTask.
 * Without network it posts an ErrorDisplayRunnable to the main thread instead.
 */
package unnamed;

final class LoadTopicTask implements Runnable {
    final TaskListener listener;
    final String account;
    final String captcha;

    LoadTopicTask(TaskListener taskListener, String account, String captcha) {
        listener = taskListener;
        this.account = account;
        this.captcha = captcha;
    }

    @Override
    public final void run() {
        if (NetworkChecker.isNetworkAvailable(AccountGlobals.appContext)) {
            listener.onStart();
            SdkResponse sendSmsCode = LoginController.sendSmsCode(account, captcha);
            ThreadPools.postToMain(new PendingResultTask(this, sendSmsCode));
            return;
        }
        ThreadPools.postToMain(new ErrorDisplayRunnable(this));
    }
}
