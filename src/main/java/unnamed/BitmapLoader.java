/*
 * Holds the context, repository and handler that each BitmapLoadTask reads. It also keeps static
 * pool settings shared by all loaders: a bounded task queue, a thread factory that names its
 * threads, and one executor. Results come back as LoadResult messages that LoadResultHandler hands
 * to the BitmapCallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

public final class BitmapLoader {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static volatile Executor executor;

    /**
     * Holds at most 48 pending tasks.
     */
    public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(48);
    public static final ThreadFactory threadFactory = new LoaderThreadFactory();

    final Context context;
    final EmoticonRepository manager;

    Handler handler;


    public BitmapLoader(Context context, EmoticonRepository manager) {
        this.context = context;
        this.manager = manager;
        // The Handler constructor without a Looper binds to the constructing thread's Looper, so
        // callbacks run there and the loader must be built on a thread that has one.
        this.handler = new Handler(new LoadResultHandler(this));
    }


    static final class LoadResult {
        BitmapCallback callback;
        Bitmap bitmap;

        LoadResult(BitmapCallback callback, Bitmap bitmap) {
            this.callback = callback;
            this.bitmap = bitmap;
        }
    }

    /**
     * Does nothing while no executor is set; otherwise shutdownNow interrupts running tasks and
     * drops queued ones.
     */
    public static void shutdownExecutor() {
        if (executor == null) {
            return;
        }
        if (!((ExecutorService) executor).isShutdown()) {
            ((ExecutorService) executor).shutdownNow();
        }
    }
}
