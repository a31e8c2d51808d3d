/*
 * Single worker thread that runs posted Runnables one at a time, in posting order, from an
 * unbounded blocking queue.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskQueueThread extends Thread {
    private BlockingQueue<Object> queue;

    public TaskQueueThread() {
        setName(getClass().getSimpleName());
        queue = new LinkedBlockingQueue();
    }

    @Override
    public final synchronized void start() {
        super.start();
    }

    public final synchronized void post(Runnable runnable) {
        queue.add(runnable);
    }

    /**
     * Ends the thread once the tasks posted before it have run.
     */
    public final synchronized void quit() {
        queue.add(new Object());
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // Blocks until an element arrives. Any element that is not a Runnable ends the
                // thread, which is how quit works.
                Object element = queue.take();
                if (!(element instanceof Runnable))
                    return;
                ((Runnable) element).run();
            } catch (Exception e) {
                // A task that throws, or an interrupted take, is logged, and the loop moves on to
                // the next element.
                Log.w("TaskQueue : ", e);
            }
        }
    }
}
