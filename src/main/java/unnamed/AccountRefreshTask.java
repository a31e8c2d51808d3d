/*
 * Runnable that reports a finished request to the listener of the host's task. When run, it calls
 * onFinish first, then onProgress with the host's stored response and the task's request.
 */
package unnamed;

import cn.brivovia.account.common.LoginResponseListener;

/**
 * 分发请求响应
 */
public final class AccountRefreshTask implements Runnable {

    final LoginResponseListener host;

    public AccountRefreshTask(LoginResponseListener listener) {

        host = listener;
    }

    @Override
    public final void run() {

        host.task.listener.onFinish();

        // 通知
        host.task.listener.onProgress(host.response, host.task.request);
    }
}
