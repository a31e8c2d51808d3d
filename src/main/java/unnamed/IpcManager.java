/*
 * Singleton that holds back work until IPC start-up is done. In the main process, init installs an
 * IpcInitListener and starts the fore-process connection; on connect, InitFinishRunnable sets
 * initialized and calls runPendingTasks. Callers use runWhenReady, which either runs a task at
 * once or queues it in pendingTasks until runPendingTasks posts PendingTasksRunnable to the main
 * thread. ProcessStateHelper.init runs in every process.
 */
package unnamed;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.ArrayList;
import java.util.List;

public class IpcManager implements INotify {

    private static volatile IpcManager mInstance = null;

    /**
     * Queued tasks, drained and cleared on the main thread by PendingTasksRunnable.
     */
    List<ReadyCallback> pendingTasks = new ArrayList<>();

    /**
     * Set by InitFinishRunnable on its own thread and read by isReady from other threads, hence
     * volatile.
     */
    volatile boolean initialized = false;

    public static IpcManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (mInstance == null) {
            synchronized (IpcManager.class) {
                if (mInstance == null) {
                    mInstance = new IpcManager();
                }
            }
        }
        return mInstance;
    }

    public final void runWhenReady(ReadyCallback task) {
        if (isReady()) {
            task.onReady();
        } else {
            pendingTasks.add(task);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only this notification id triggers init; all other ids are ignored.
        if ("base_biz_webview_event_set_favorite_info".equals(notification.mId)) {
            init();
        }
    }

    public final void init() {
        if (ProcessChecker.getInstance().isMainProcess()) {
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_connect_back_proc_complete", this);
            long time = System.currentTimeMillis();
            IpcClient client = IpcClient.getInstance();
            client.statusListener = new IpcInitListener(this, time, client);
            Log.d("IPC#IPCManager", "init IPCManager");
            // The proxy is created only once, so a repeated init keeps the existing foreProxy and
            // does not reconnect.
            if (ProcessChecker.getInstance().isMainProcess() && client.foreProxy == null) {
                client.foreProxy = new ForeProcessProxy(BrivoViaClientApplication.getInstance());
                ForeProcessProxy connection = client.foreProxy;
                connection.connectListener = new IpcClientConnectionForwarder(client);
                // If the proxy is not yet connected, the connect runs on its executor. Otherwise
                // the listener is fired directly so that start-up still completes.
                if (!connection.connected) {
                    connection.executor.execute(connection.new ConnectTask());
                } else if (connection.connectListener != null) {
                    connection.connectListener.onConnected();
                }
            }
        }
        ProcessStateHelper.init();
    }


    public final synchronized void runPendingTasks() {
        // When not ready, tasks stay queued for a later call.
        if (!isReady()) {
            return;
        }
        // Only the first ready call stamps pendingStartTime.
        if (StartupFlags.pendingStartTime <= 0) {
            StartupFlags.pendingStartTime = System.currentTimeMillis();
        }
        ThreadPools.postToMain(new PendingTasksRunnable(this));
    }

    public final boolean isReady() {
        boolean ready;
        // When waitForU3Core is set, readiness also needs the U3Sdk instance's timeoutFired flag,
        // which its start runnable and setup callbacks set.
        if (StartupState.waitForU3Core) {
            ready = initialized
                    && ProcessStateHelper.isInitialized()
                    && U3Sdk.getInstance().timeoutFired;
        } else {
            ready = initialized
                    && ProcessStateHelper.isInitialized();
        }
        return ready;
    }

}
