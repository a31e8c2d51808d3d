package unnamed;

import cn.brivovia.account.common.AccountRequestCtrl$1$2;

/**
 * 分发请求响应
 */
public final class AccountRefreshTask implements Runnable {

    final AccountRequestCtrl$1$2 host;

    public AccountRefreshTask(AccountRequestCtrl$1$2 ctrl$1$2) {

        host = ctrl$1$2;
    }

    @Override
    public final void run() {

        // Listeners hear onFinish before onResponse, so finish-side cleanup runs before the
        // response and store are handed over.
        host.this$0.listener.onFinish();

        // 通知
        host.this$0.listener.onProgress(host.val$response, host.this$0.request);
    }
}
