/*
 * Single entry point for sending requests to a business handler class in another process. Each
 * call first asks ProcessChecker which process it runs in: the main process goes through the
 * ForeProcessProxy in foreProxy, and any other process goes through BackProcessProxy's static
 * methods. This class never assigns the public foreProxy field, so in the main process a send made
 * before it is set returns false or null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.ipc.BackProcessProxy;

/**
 * 进程通讯管理类，负责应用中与Service相关的通讯操作
 *
 */
public class IpcClient {

    private static IpcClient instance;

    public ForeProcessProxy foreProxy;

    public ConnectionListener statusListener;

    private IpcClient() {
    }
    /**
     * Creates the instance on the first call; the lock is taken only while the field is still
     * null.
     */
    public static IpcClient getInstance() {
        if (instance == null) {
            synchronized (IpcClient.class) {
                if (instance == null) {
                    instance = new IpcClient();
                }
            }
        }
        return instance;
    }

    /**
     * 异步方式发送请求
     *
     * @param clazz    发送的业务类
     * @param callback 回调处理器
     * @param data     数据
     * @return true 或者 false
     */
    public boolean send(Class<? extends BusinessHandler> clazz, IpcCallback callback, Bundle data) {
        if (callback == null) {
            // Null callback and null data are replaced so the proxies always receive objects.
            // Bundle.EMPTY is one shared, immutable instance.
            callback = new EmptyCallback(this);
        }

        if (data == null) {
            data = Bundle.EMPTY;
        }

        boolean ret = false;
        try {
            // Any exception, including one from a null foreProxy, is swallowed and reported as
            // false.
            ret = ProcessChecker.getInstance().isMainProcess() ? foreProxy
                    .sendAsync(clazz, callback, data) : BackProcessProxy.sendAsync(clazz, callback,
                    data);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * 同步方式发送请求
     *
     * @param clazz 发送的业务类
     * @param data  数据
     * @return Bundle对象
     */
    public Bundle sendSync(Class<? extends BusinessHandler> clazz, Bundle data) {

        if (data == null) {
            data = Bundle.EMPTY;
        }

        Bundle result = null;

        try {
            // Failures are swallowed here and give null, so callers must handle both a null result
            // and a Bundle flagged with ipc_error.
            result = ProcessChecker.getInstance().isMainProcess() ? foreProxy
                    .sendSync(clazz, data) : BackProcessProxy.sendSync(clazz,
                    data);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 判断服务调用 是否可用
     *
     * @return true 或者 false
     */
    public boolean isConnected() {

        boolean isConnected = false;

        // Reads the connected flag rather than connectState. In a process that is neither the main
        // nor the core process, the answer is false.
        if (ProcessChecker.getInstance().isMainProcess() && foreProxy != null) {
            isConnected = foreProxy.connected;
        } else if (ProcessChecker.getInstance().isCoreProcess()) {
            isConnected = BackProcessProxy.isConnected();
        }
        return isConnected;

    }
}
