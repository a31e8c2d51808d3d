/*
 * Builds one Request per task lazily and caches it, so fillRequest runs at most once per instance
 * even when both getCacheKey and execution use the request. Execution is handed to the
 * GameRequestManager singleton.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * 自带请求的operation：子类在fillRequest里填写请求路径、缓存设置和参数，并自己执行请求；
 * 通过GameRequestManager.send(task, listener)在后台执行。
 */
public abstract class RequestTask implements RequestManager.Task {

    private Request request;

    /**
     * 填写请求路径、缓存机制和参数
     */
    protected abstract void fillRequest(Request request);

    /**
     * 第一次调用时创建并填写请求
     */
    @Override
    public final Request getRequest() {
        if (request == null) {
            request = new Request(-1);
            fillRequest(request);
        }
        return request;
    }

    /**
     * Builds the request first if needed, so the key reflects whatever fillRequest set.
     */
    public String getCacheKey() {
        return getRequest().getCacheKey();
    }

    /**
     * 请求成功后、通知监听者之前，在执行请求的线程上调用
     */
    @Override
    public void onResult(Bundle result) {
    }

    /**
     * 执行异步请求
     */
    public void executeAsync(RequestManager.RequestListener listener) {
        GameRequestManager.getInstance().send(this, listener);
    }
}
