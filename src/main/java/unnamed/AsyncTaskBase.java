/*
 * All subclasses share one unbounded cached thread pool, so tasks started here run in parallel
 * rather than on AsyncTask's serial default.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * AsyncTask run on a pool of its own; start() runs the task there without parameters.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    @SuppressWarnings("unchecked")
    public final AsyncTaskBase<Params, Progress, Result> start() {
        // As with execute, starting the same task twice throws; returning this allows chaining.
        executeOnExecutor(EXECUTOR);
        return this;
    }
}
