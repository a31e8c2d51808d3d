/*
 * Gives every new pool thread minimum priority and the same fixed name, so threads from this
 * factory can't be told apart by name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * 后台线程工厂
 */
final class BackgroundThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setName("BackgroundHandler Thread");
        return thread;
    }
}
