/*
 * Lets the main process call business handlers in the background process over a bound service. All
 * connecting runs as ConnectTask jobs on one single-thread executor: a task binds the service,
 * blocks on connectLock until PipeServiceConnection reports the outcome, then sends the request it
 * carries. connectState goes from -1 (unbound) to 0 (binding) to 1 (connected), and
 * resetConnection returns it to -1. The remote interface and the local pipe are static, so every
 * instance shares them. sendAsync sends directly when connected and otherwise queues a task;
 * sendSync never waits for a connection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import cn.brivovia.framework.ipc.BackProcessProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 进程间通讯调用API管理类
 * 主进程使用的通讯API
 *
 */
public final class ForeProcessProxy {

    /**
     * 上下文
     */
    Context context;

    /**
     * 与服务通讯任务线程池
     */
    public ExecutorService executor = null;

    /**
     * 与服务的连接状态，1为已连接，-1为未连接，0为正在连接
     */
    volatile int connectState = -1;

    /**
     * 服务连接状态
     * false为未连接
     * true为已连接
     */
    public boolean connected = false;

    /**
     * 是否有等待的重连服务任务
     * false为没有，true为有需要重新连接
     */
    volatile boolean reconnectPending = false;

    /**
     * 服务连接锁控制
     */
    final Object connectLock = new Object();

    /**
     * 服务连接状态监听器
     */
    public ConnectionListener connectListener;

    /**
     * 服务
     */
    static RemoteProxyInterface remoteService;
    /**
     * 本进程管道
     */
    static RemoteProxyInterface processPipe;

    /**
     * 服务连接监听，当服务绑定或移除时触发响应方法
     */
    ServiceConnection serviceConnection = new PipeServiceConnection(this);
    
    /**
     * 连接及发送任务
     *
     */
    public final class ConnectTask implements Runnable {
        
        private Class targetClass;
        private IpcCallback callback;
        private Bundle data;
        
        /**
         * 构造函数
         */
        public ConnectTask() {

        }
        
        /**
         * 构造函数
         * @param clazz 业务处理类
         * @param callback 回调
         * @param data 参数
         */
        public ConnectTask(Class<? extends BusinessHandler> clazz, IpcCallback callback,
                Bundle data) {
            this.targetClass = clazz;
            this.callback = callback;
            this.data = data;
        }
        
        @Override
        public void run() {
            
            // Branches on the state read at the start: -1 starts a bind, 0 and 1 only try to send,
            // and any other value does nothing.
            switch(connectState) {
            case -1: {
                // connectPipe
                long beginTime = System.currentTimeMillis();
                // Setting 0 before binding keeps later tasks from binding a second time; they take
                // the send-only branch instead.
                connectState = 0;
                Intent intent = new Intent(context, BackProcessProxy.class);
                try {
                    // If bindService throws, the state goes back to -1, and the request this task
                    // carries is not sent and its callback is not called.
                    context.bindService(intent, serviceConnection,
                            Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    resetConnection(ForeProcessProxy.this);
                    break;
                }
                
                // The connection callback may already have run and moved the state on, in which
                // case no wait is needed.
                if (connectState == 0) { // 等待服务连接结果
                    long elapsedTime = 0;
                    synchronized (connectLock) {
                        // 线程挂起，直到连接回调通知
                        try {
                            Logger.info("ForeProcessProxy# connTask Lock wait");
                            // Checked again while holding the lock, because PipeServiceConnection
                            // notifies under the same lock; a notify sent before this point has
                            // already changed the state, so the wait is skipped. The wait has no
                            // timeout, and an interrupt is ignored.
                            if (connectState == 0) {
                                connectLock.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    // IPC 耗时统计
                    elapsedTime = System.currentTimeMillis() - beginTime;
                    // Records under IPCConnDur how long the bind took, measured from just before
                    // bindService.
                    PerformanceStat.getInstance().recordTime("IPCConnDur", elapsedTime);
                }
                // A task that carries a request goes back through sendAsync, which sends directly
                // if the state is now 1 and otherwise queues another task.
                if (targetClass != null) {
                    Logger.info("ForeProcessProxy# connTask run send");
                    sendAsync(targetClass, callback, data);
                } else { // just connect
                    // PipeServiceConnection sets reconnectPending when setting up the remote stub
                    // fails. A bare connect task then queues one more bare task, which finds the
                    // state back at -1 and binds again.
                    if (reconnectPending) { // 连接失败后需要重连，现在执行重连
                        executor.execute(new ConnectTask());
                        reconnectPending = false;
                    }
                }
                break; }
            // While a bind is in progress (state 0), a request is handed back to sendAsync, which
            // queues it again because the state is not 1.
            case 0:
            case 1: {
                // just send
                if (targetClass != null) {
                    Logger.info("ForeProcessProxy# connTask run send");
                    sendAsync(targetClass, callback, data);
                }
                break; }
            default:
                break;
            }
            
        }
        
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ForeProcessProxy(Context context) {
        this.context = context;
        // One thread runs every connect and send task in turn, so this proxy has at most one bind
        // in flight.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 异步方式调用远程服务
     *
     * @param clazz    调用方法
     * @param callback 回调参数
     * @param data     数据
     * @return true 或者 false
     */
    public boolean sendAsync(final Class<? extends BusinessHandler> clazz,
                             final IpcCallback callback, final Bundle data) {
        boolean result = true;
        // Sends straight to the remote interface only when fully connected. An exception from send
        // returns false, while a request that is queued returns true before it has been sent.
        if (connectState == 1 && remoteService != null) {
            try {
                remoteService.send(clazz.getCanonicalName(), data, callback);
            } catch (Throwable e) {
                result = false;
            }
        } else {
            executor.execute(new ConnectTask(clazz, callback, data));
        }
        return result;
    }

    /**
     * 同步方式调用远程服务
     *
     * @param clazz 调用方法
     * @param data  数据
     * @return Bundle
     */
    public Bundle sendSync(Class<? extends BusinessHandler> clazz, Bundle data) {
        Bundle resultBundle = null;
        // When unbound, starts a connection in the background and returns at once with a Bundle
        // whose ipc_error is true, instead of waiting.
        if (connectState == -1) {
            Logger.info("ForeProcessProxy# process pipe not connected");
            executor.execute(new ConnectTask());
            resultBundle = new Bundle();
            resultBundle.putBoolean("ipc_error", true);
        } else if (connectState == 1 && remoteService != null) {
            // A null data Bundle is replaced with an empty one before it crosses the process
            // boundary.
            if (data == null) {
                data = new Bundle();
            }
            
            try {
                resultBundle = remoteService.sendSync(clazz.getCanonicalName(), data);
            } catch (Throwable e){
                resultBundle = new Bundle(); 
                resultBundle.putBoolean("ipc_error", true);
            }
        }
        // While a bind is in progress (state 0), or when connected but remoteService is null, the
        // result is null rather than an error Bundle.
        return resultBundle;
    }

    /**
     * 重置连接
     * @param proxy
     */
    static void resetConnection(ForeProcessProxy proxy) {
        // Static so that both the connection callback and a failed bind can call it. It clears the
        // shared static remote interface and pipe as well as this proxy's own flags.
        proxy.connectState = -1;
        remoteService = null;
        processPipe = null;
        proxy.connected = false;
    }
}
