/*
 * Shared state of AlraLix: a lazily built fixed thread pool that runs display tasks, a map from
 * each view's id to the cache key it currently wants, and flags for pausing and denying network
 * loads. prepareDisplayTaskFor claims a view before a task is submitted. Tasks compare that claim
 * to detect reuse, and cancelDisplayTaskFor or stop releases it. Paused tasks wait on pauseLock
 * until resume wakes them.
 */
package com.alralix;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the display tasks of AlraLix on its threads and remembers which image each view is waiting for.
 */
class AlraLixEngine {

    final AlraLixConfiguration configuration;

    private ExecutorService taskExecutor;

    /**
     * Keyed by getId, so a later request for the same id overwrites the earlier key and makes the
     * earlier task not actual.
     */
    private final Map<Integer, String> cacheKeysForImageAwares = Collections.synchronizedMap(new HashMap<Integer, String>());

    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final AtomicBoolean networkDenied = new AtomicBoolean(false);
    private final AtomicBoolean slowNetwork = new AtomicBoolean(false);

    private final Object pauseLock = new Object();

    AlraLixEngine(AlraLixConfiguration configuration) {
        this.configuration = configuration;
    }

    void submit(Runnable task) {
        synchronized (this) {
            // The pool is rebuilt whenever it is missing or shut down, so submitting after stop
            // starts a fresh pool.
            if (taskExecutor == null || taskExecutor.isShutdown()) {
                taskExecutor = Executors.newFixedThreadPool(configuration.threadPoolSize, new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "alralix-" + count.getAndIncrement());
                        // Workers run at priority 3, below normal, so they yield to
                        // normal-priority threads.
                        t.setPriority(Thread.NORM_PRIORITY - 2);
                        return t;
                    }
                });
            }
            taskExecutor.execute(task);
        }
    }

    String getLoadingUriForView(ImageAware imageAware) {
        return cacheKeysForImageAwares.get(imageAware.getId());
    }

    void prepareDisplayTaskFor(ImageAware imageAware, String memoryCacheKey) {
        cacheKeysForImageAwares.put(imageAware.getId(), memoryCacheKey);
    }

    void cancelDisplayTaskFor(ImageAware imageAware) {
        cacheKeysForImageAwares.remove(imageAware.getId());
    }

    /** Network images fail at once while denied; the caches still answer. */
    void denyNetworkDownloads(boolean denyNetworkDownloads) {
        networkDenied.set(denyNetworkDownloads);
    }

    void handleSlowNetwork(boolean handleSlowNetwork) {
        slowNetwork.set(handleSlowNetwork);
    }

    void pause() {
        paused.set(true);
    }

    void resume() {
        // The flag is cleared before notifyAll, so woken tasks see it false in their wait loop and
        // proceed.
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /** Cancels the queued tasks and forgets the views' images. */
    void stop() {
        synchronized (this) {
            if (taskExecutor != null) {
                // shutdownNow interrupts running tasks, which makes a task waiting in pause or
                // delay return early.
                taskExecutor.shutdownNow();
                taskExecutor = null;
            }
        }
        cacheKeysForImageAwares.clear();
    }

    AtomicBoolean getPause() {
        return paused;
    }

    Object getPauseLock() {
        return pauseLock;
    }

    boolean isNetworkDenied() {
        return networkDenied.get();
    }
}
