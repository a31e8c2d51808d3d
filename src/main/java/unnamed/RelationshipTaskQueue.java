/*
 * Runs Runnables on one low-priority background thread, in the order enqueue added them. The first
 * getInstance call builds the queue and starts the worker. enqueue appends under the queue's
 * monitor and wakes the worker. The worker takes the head while holding the lock, releases it, and
 * then runs the task. A slow task therefore delays every later task, but it never blocks the
 * threads that call enqueue.
 */
package unnamed;

import java.util.LinkedList;

/**
 * Lazy singleton with one worker thread that runs the tasks one at a time, in order (FIFO).
 */
public class RelationshipTaskQueue {
    /**
     * volatile is needed for double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile RelationshipTaskQueue instance = null;

    private final boolean running = false;
    private final LinkedList<Runnable> queue;

    private RelationshipTaskQueue() {
        // The queue is the only state that callers and the worker share, and every read and write
        // of it happens inside synchronized (queue).
        queue = new LinkedList<Runnable>();

        WorkerThread[] workers = new WorkerThread[1];

        // This loop runs exactly once and starts the single worker.
        for (int i = 0; i <= 0; i++) {
            workers[0] = new WorkerThread();
            // The thread starts inside the private constructor, so only the first getInstance call
            // creates a worker. Its while(true) loop never exits, so the thread lasts as long as
            // the process.
            workers[0].start();
        }
    }

    public static RelationshipTaskQueue getInstance() {
        if (instance == null)
            synchronized (RelationshipTaskQueue.class) {
                if (instance == null) instance = new RelationshipTaskQueue();
            }

        return instance;
    }

    public final void enqueue(Runnable task) {
        // notify is enough because only one worker waits on the queue.
        synchronized (queue) {
            queue.addLast(task);
            queue.notify(); // 将该线程唤醒，但是不让出监视器锁
        }
    }

    /**
     * 工作线程类
     */
    final class WorkerThread extends Thread {
        // 为工程线程设置优先级
        public WorkerThread() {
            this.setPriority(Thread.MIN_PRIORITY);
        }

        // 线程将不停的运行
        @Override
        public final void run() {
            while (true) {
                Runnable r = null;
                synchronized (queue) {
                    // The while loop also handles spurious wakeups; an interrupt is ignored and
                    // the wait resumes.
                    while (queue.isEmpty()) {
                        try {
                            queue.wait();//放弃监视器锁，等待线程唤醒
                        } catch (InterruptedException ex) {
                        }
                    }
                    //获得队列中第一个Runnable,并把Runnable从等待队列中移除。
                    r = queue.removeFirst();
                }

                // A RuntimeException from a task is swallowed so the worker survives; an Error
                // still kills it.
                try {
                    // The task runs outside the synchronized block, so enqueue can keep adding
                    // tasks while it runs instead of waiting for it to finish.
                    r.run();
                } catch (RuntimeException e) {

                }
            }
        }
    }
}
