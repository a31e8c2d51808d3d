/*
 * Hands each log string to a FileLogTask on a single-thread executor, so file appends run one at a
 * time in submission order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 写入日志到日志文件中
 *
 */
public final class FileLogWriter extends EventLogger {
    private ExecutorService executor = null;

    @Override
    public final void write(String log) {
        Runnable task = new FileLogTask(log);
        // Builds the executor lazily and rebuilds it if it was shut down.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new FileLogThreadFactory(this));
        }
        executor.submit(task);
    }
}
