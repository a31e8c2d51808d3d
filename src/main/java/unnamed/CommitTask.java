/*
 * Drains the executor's queued key/value changes into the database: it commits, then checks under
 * the executor's modified-lock whether new changes arrived and repeats until none remain, then
 * clears the executor's running flag.
 */
package unnamed;

import cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor;

/**
 * 异步将kv值保存到数据库的任务.
 */
public final class CommitTask implements Runnable {

    final SimpleDataExecutor executor;

    public CommitTask(SimpleDataExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        while (true) {
            executor.commitToDb();
            synchronized (executor.mModifiedLock) {
                // 是否有新的值需要提交
                boolean haveNewCommit = executor.mModified.size() > 0;
                if (!haveNewCommit) {
                    break;
                }
            }
        }
        // 该任务已经过期, 释放资源
        executor.mHasThreadRunning = false;
    }
}
