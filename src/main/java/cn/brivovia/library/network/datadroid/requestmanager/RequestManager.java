/*
 * Runs requests off the main thread and delivers their outcome on it. Every send variant ends in
 * submit, which queues perform on a shared pool. perform picks the Task itself or the operation
 * the factory maps to the request type, runs it, and posts either onRequestFinished with the
 * result Bundle or onRequestError with a code, an error type and a message. Subclasses supply the
 * factory through the protected constructor.
 */
package cn.brivovia.library.network.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.EventListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.NetworkException;
import unnamed.OperationService;
import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * 请求的发送者：在后台线程执行请求类型对应的operation（或请求任务自己），在主线程把结果Bundle
 * 交给监听者，出错时给出错误码、错误类型和信息。
 */
public class RequestManager {

    /**
     * 联网错误：连接失败、HTTP错误状态
     */
    public static final int ERROR_TYPE_CONNECTION = 1;
    /**
     * 数据错误：应答无法解析或参数不全
     */
    public static final int ERROR_TYPE_DATA = 2;
    /**
     * 业务错误：服务器返回的失败码
     */
    public static final int ERROR_TYPE_CUSTOM = 3;

    /**
     * 请求结果的监听者，回调在主线程
     */
    public interface RequestListener extends EventListener {

        void onRequestFinished(Request request, Bundle resultData);

        /**
         * @param resultData   含"code"（long）和"msg"
         * @param errorCode    服务器的错误码或HTTP状态码
         * @param errorType    ERROR_TYPE_CONNECTION / ERROR_TYPE_DATA / ERROR_TYPE_CUSTOM
         * @param errorMessage 错误信息
         */
        void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage);
    }

    /**
     * 请求类型到operation的对照表
     */
    public interface OperationFactory {
        OperationService.OperationHandler getOperation(int requestType);
    }

    /**
     * 自带请求的operation
     */
    public interface Task extends OperationService.OperationHandler {
        Request getRequest();

        /**
         * 请求成功后、通知监听者之前，在执行请求的线程上调用
         */
        void onResult(Bundle result);
    }

    private static final String TAG = "RequestManager";

    /**
     * Static, so all managers share these four threads, and further requests wait in the pool's
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);

    private final Context context;
    private final OperationFactory factory;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread sent
     * the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected RequestManager(Context context, OperationFactory factory) {
        // The application context is kept when available, so a request in flight holds no
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.factory = factory;
    }

    /**
     * 发送请求，由请求类型对应的operation执行
     */
    public final void sendRequest(Request request, RequestListener listener) {
        submit(request, null, listener);
    }

    /**
     * Behaves exactly like sendRequest and send for a plain Request.
     */
    public final void execute(Request request, RequestListener listener) {
        submit(request, null, listener);
    }

    public final void send(Request request, RequestListener listener) {
        submit(request, null, listener);
    }

    /**
     * 发送自带请求的任务，由任务自己执行
     */
    public final void send(Task task, RequestListener listener) {
        // The task decides both the request reported to the listener and how that request is
        // executed.
        submit(task.getRequest(), task, listener);
    }

    public final void sendRequest(Task task, RequestListener listener) {
        send(task, listener);
    }

    public final void execute(Task task, RequestListener listener) {
        send(task, listener);
    }

    public final void request(Task task, RequestListener listener) {
        send(task, listener);
    }

    /**
     * Returns at once. With four threads, requests can finish and call back in a different order
     * than they were sent.
     */
    private void submit(final Request request, final Task task, final RequestListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request, task, listener);
            }
        });
    }

    private void perform(final Request request, Task task, final RequestListener listener) {
        try {
            // A task is executed itself and the factory is not asked. With no task and no mapping,
            // the request fails as a data error.
            OperationService.OperationHandler handler = task != null ? task : factory.getOperation(request.getRequestType());
            if (handler == null) {
                throw new ResponseException("no operation for request type " + request.getRequestType());
            }
            final Bundle result = handler.execute(context, request);
            if (task != null && result != null) {
                // Skipped when the operation returns null.
                task.onResult(result);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // A null result reaches the listener as an empty Bundle.
                        listener.onRequestFinished(request, result != null ? result : new Bundle());
                    }
                }
            });
        } catch (RequestException e) {
            Log.w(TAG, "DataDroid#RequestException", e);
            // Request errors keep the exception's code and are split by isConnectionError into the
            // connection and custom types.
            postError(request, listener, e.getCode(),
                    e.isConnectionError() ? ERROR_TYPE_CONNECTION : ERROR_TYPE_CUSTOM, e.getMessage());
        } catch (NetworkException e) {
            Log.w(TAG, "DataDroid#NetworkException", e);
            postError(request, listener, e.getCode(), ERROR_TYPE_CONNECTION, e.getMessage());
        } catch (ResponseException e) {
            Log.w(TAG, "DataDroid#ResponseException", e);
            // Parse failures and other runtime failures report request.getErrorCode(), which stays
            // 0 unless an operation set it.
            postError(request, listener, request.getErrorCode(), ERROR_TYPE_DATA, e.getMessage());
        } catch (RuntimeException e) {
            Log.e(TAG, "DataDroid#operation failed", e);
            postError(request, listener, request.getErrorCode(), ERROR_TYPE_DATA, e.getMessage());
        }
    }

    private void postError(final Request request, final RequestListener listener, final int code,
                           final int errorType, final String message) {
        // The int code is stored as a long under "code", matching what RequestListener documents.
        final Bundle error = new Bundle();
        error.putLong("code", code);
        error.putString("msg", message);
        post(new Runnable() {
            @Override
            public void run() {
                // With no listener the outcome is dropped, although the operation has still run.
                if (listener != null) {
                    listener.onRequestError(request, error, code, errorType, message);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
