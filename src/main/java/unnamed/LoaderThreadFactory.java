/*
 * Names worker threads "EmoticonLoader #1", "#2" and so on; the atomic counter keeps the numbers
 * unique when threads are created concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class LoaderThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "EmoticonLoader #" + threadCount.incrementAndGet());
    }
}
