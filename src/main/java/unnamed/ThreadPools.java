/*
 * Static access point for background and main-thread execution. execute and submit share a fixed
 * pool of 10 threads, schedule uses a 2-thread scheduled pool, and postToMain and postDelayed go
 * through a Handler on the main Looper; each of these is created on first use inside a
 * synchronized method. shutdown stops and drops both pools, so the next call builds fresh ones.
 * getDefaultExecutor, which SerialExecutor uses, returns AsyncTask's shared pool when reflection
 * finds it, or else builds a bounded ThreadPoolExecutor.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    /**
     * 默认线程数量
     */
    private static final int THREAD_COUNT_DEFAULT = 10;

    /**
     * 缓存任务数量
     */
    private static final int WORK_QUEUE_SIZE = 10;

    /**
     * 默认线程池实例
     */
    private static ExecutorService fixedPool = null;

    /**
     * 调度线程池实例
     */
    private static ScheduledThreadPoolExecutor scheduledPool = null;

    /**
     * 主线程执行Handler
     */
    private static Handler mainHandler = null;

    /**
     * 默认Executor
     */
    private static volatile Executor defaultExecutor = null;

    /**
     * 辅助Object变量
     */
    private static final Object lock = new Object();

    /**
     * 阻塞队列
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(WORK_QUEUE_SIZE);

    /**
     * 线程工厂
     */
    private static final ThreadFactory threadFactory = new TaskThreadFactory();

    // -------------------------------
    // 提供给外部
    // -------------------------------

    /**
     * 添加一个任务
     *
     * @param run runnable
     */
    public static void execute(Runnable run) {
        ensureFixedPool();
        // Tasks beyond the 10 busy threads wait in the fixed pool's unbounded queue rather than
        // being rejected.
        fixedPool.execute(run);
    }

    /**
     * 提交一个任务
     *
     * @param cable callable
     * @return 返回类型为T的Future
     */
    public static <T> Future<T> submit(Callable<T> cable) {
        // 延迟创建
        ensureFixedPool();
        return fixedPool.submit(cable);
    }

    /**
     * 添加一个定时任务
     *
     * @param delay 延迟，单位：ms
     * @param run   runnable
     * @return ScheduledFuture
     */
    public static ScheduledFuture<?> schedule(long delay, Runnable run) {
        ensureScheduledPool();
        // delay is in milliseconds: schedule(500, r) runs r once, about half a second later, on
        // one of the two scheduled threads.
        return scheduledPool.schedule(run, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 在主线程下，延迟执行
     *
     * @param delay 延迟时间，单位ms
     * @param run   runnable
     */
    public static void postDelayed(long delay, Runnable run) {
        ensureMainHandler();
        mainHandler.postDelayed(run, delay);
    }

    /**
     * 在主线程下，执行任务
     *
     * @param run runnable
     */
    public static void postToMain(Runnable run) {
        ensureMainHandler();
        mainHandler.post(run);
    }

    /**
     * 确保Handler
     */
    private static synchronized void ensureMainHandler() {
        // 实例化Handler
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 确保默认线程池（FixedPool）
     */
    private static synchronized void ensureFixedPool() {
        // 实例化线程池
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(THREAD_COUNT_DEFAULT);
        }
    }

    /**
     * 确保调度线程池
     */
    private static synchronized void ensureScheduledPool() {
        // 实例化线程池
        if (scheduledPool == null) {
            scheduledPool = new ScheduledThreadPoolExecutor(2);
        }
    }

    /**
     * 释放线程池
     */
    public static void shutdown() {
        // 释放普通线程池
        if (fixedPool != null) {
            // shutdown lets already queued tasks finish but accepts no new ones; nulling the field
            // makes the next execute, submit or schedule create a new pool.
            fixedPool.shutdown();
            fixedPool = null;
        }

        // 释放调度线程池
        if (scheduledPool != null) {
            scheduledPool.shutdown();
            scheduledPool = null;
        }
    }

    public static Executor getDefaultExecutor() {
        synchronized (lock) {
            // Checked and assigned under the lock, so the executor is chosen once and every caller
            // gets the same instance.
            if (defaultExecutor == null) {
                defaultExecutor = findAsyncTaskExecutor();
                if (defaultExecutor == null) {
                    // Fallback pool: 5 core threads, up to 128, idle extra threads ending after 1
                    // s, and a queue of 10. A sixth thread starts only when 5 tasks are running
                    // and 10 are waiting; with 128 running and 10 queued, the next task is
                    // rejected by the default abort policy.
                    defaultExecutor = new ThreadPoolExecutor(5, 128, 1,
                            TimeUnit.SECONDS, workQueue, threadFactory);
                }
            }
        }

        return defaultExecutor;
    }

    private static Executor findAsyncTaskExecutor() {
        final Field f;
        Object v = null;
        try {
            // getField finds only public fields, so without a public THREAD_POOL_EXECUTOR,
            // getDefaultExecutor falls back to its own pool.
            f = AsyncTask.class.getField("THREAD_POOL_EXECUTOR");
        } catch (final NoSuchFieldException e) {
            return null;
        }

        try {
            v = f.get(null);
        } catch (final IllegalAccessException e) {
            return null;
        }

        if (v == null) return null;

        // A value that isn't an Executor, like a null one, also sends getDefaultExecutor to its
        // fallback.
        if (v instanceof Executor) {
            return (Executor) v;
        } else {
            return null;
        }
    }
}
