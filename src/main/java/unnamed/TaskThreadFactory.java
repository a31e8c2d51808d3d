package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread Factory
 */
    final class TaskThreadFactory implements ThreadFactory {

    /**
     * Numbers the threads from 1, for example "ThreadPools #1".
     */
    private final AtomicInteger counter = new AtomicInteger(0);

    /**
     * 线程创建
     *
     * @param r Runnable
     * @return Thread
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "ThreadPools #" + counter.incrementAndGet()) ;
    }
}
