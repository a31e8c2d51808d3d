/*
 * The run method performs the network check, calls onStart and makes the LoginController.login
 * call, all on whatever thread runs it. Only the results are posted to the main thread. A response
 * is wrapped in LoginResponseListener and AccountRefreshTask, which receive this task so they can
 * reach the listener. With no network, NoNetworkRunnable is posted instead.
 */
package unnamed;

import cn.brivovia.account.common.LoginResponseListener;

/**
 * Runs a login request of the account service on a worker thread and hands the answer to the
 * page's listener on the main thread.
 */
public final class LoginGuideTask implements Runnable {
    final TaskListener<SdkResponse, AccountUserInfo> listener;
    final AccountUserInfo request;

    LoginGuideTask(TaskListener<SdkResponse, AccountUserInfo> listener, AccountUserInfo request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void run() {
        // Without a network no request is made and onStart is not called.
        if (NetworkUtil.isNetworkAvailable()) {
            // onStart runs on the calling thread, not the main thread, so any UI work it does must
            // be safe there.
            listener.onStart();
            SdkResponse response = LoginController.login(request);
            ThreadPools.postToMain(new AccountRefreshTask(new LoginResponseListener(this, response)));
        } else {
            ThreadPools.postToMain(new NoNetworkRunnable(this));
        }
    }
}
