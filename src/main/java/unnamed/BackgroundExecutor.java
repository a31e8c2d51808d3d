/*
 * Runs submitted Runnables on one shared cached thread pool, whose threads BackgroundThreadFactory
 * creates at minimum priority.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {

    static ExecutorService executor = Executors.newCachedThreadPool(new BackgroundThreadFactory());

    /**
     * Execute a Runnable
     *
     * @param run runnable
     */
    public static void execute(Runnable run) {
        executor.execute(run);
    }
}
