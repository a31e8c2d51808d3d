package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs queued tasks one at a time on this single thread.
 */
public final class WorkerThread extends Thread {

    public BlockingQueue<Object> queue;

    public WorkerThread() {
        this.queue = new LinkedBlockingQueue();
    }

    public WorkerThread(String name) {
        this();
        setName(name);
    }

    public final void execute(Runnable runnable) {
        // The queue is unbounded, so adding never blocks.
        this.queue.add(runnable);
    }

    @Override
    public final void run() {
        // Any queued item that is not a Runnable stops the thread.
        while (true) {
            try {
                Object item = this.queue.take();
                if (item instanceof Runnable) {
                    ((Runnable) item).run();
                } else {
                    return;
                }
            } catch (InterruptedException e) {
                // An interrupt does not end the loop; only a non-Runnable item in the queue stops
                // the thread.
                continue;
            } catch (RuntimeException e) {
                // A failing task does not end the loop either; later tasks still run.
                continue;
            }
        }
    }
}
