/*
 * ResultChecker whose check runs no reward logic itself. For each successful response it queues a
 * TaskRewardNotifier on ThreadPools, so the calling thread is not held.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * 成功的应答里带有任务奖励时，在后台发出任务完成的通知；从不拦下应答。
 */
final class TaskRewardChecker implements ResultChecker {

    @Override
    public final boolean check(ApiResponse response, Request request) {
        if (response.isSuccess()) {
            ThreadPools.execute(new TaskRewardNotifier(null, response, request));
        }
        return false;
    }
}
