/*
 * Runs posted Runnables one by one on its own thread, taking them from an unbounded blocking queue
 * in posting order. wakeUp enqueues a plain object that makes run return, so tasks posted before
 * it still run, and tasks posted after it never run.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class MessageThread extends Thread {

    private final boolean flag = false;
    private BlockingQueue<Object> queue;

    public MessageThread() {
        //设置线程名
        setName(getClass().getSimpleName());
        queue = new LinkedBlockingQueue<>();
    }

    public final synchronized void start() {
        super.start();
    }

    // 放入一个非Runnable对象，run()取到后即结束
    public final synchronized void wakeUp() {
        queue.add(new Object());
    }

    public final synchronized void post(Runnable r) {
        queue.add(r);
    }

    @Override
    public final void run() {
        Runnable iR;
        //不断地loop。
        while (true) {
            // An exception from a task, or an interrupt during take, is caught outside the inner
            // loop, and the outer loop goes back to taking, so the thread keeps running.
            try {
                do {
                    Object runnable = queue.take();
                    if (runnable instanceof Runnable) {
                        //执行r的run方法。
                        iR = (Runnable) runnable;
                        iR.run();
                    } else {
                        return;
                    }
                } while (true);
            } catch (final Exception e) {
            }
        }
    }
}
