/*
 * Base for request tasks: a subclass fills a Request, and its execute builds a CacheableRequest,
 * wraps the parameters in the client envelope, fetches, and hands the body to handleRequest.
 * handleRequest runs the result interceptors and then the subclass's parseResponse. The async
 * entry points wrap a typed callback in one of three RequestListener adapters, which read "code",
 * "msg" and "key_bundle_result" from the result Bundle. postCacheUpdate moves cache writes onto
 * the main thread through CacheUpdateRunnable. In each send, prepare and configure run before the
 * body is set and fetched.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestTask extends RequestTask {

    /**
     * 结果拦截器
     */
    public Set<ResultChecker> interceptors = new HashSet<ResultChecker>();

    public BaseRequestTask() {
        // Every task starts with a TaskRewardChecker, so that checker sees each response before
        // parseResponse does.
        interceptors.add(new TaskRewardChecker());
    }

    /**
     * As soon as any interceptor's check returns true, the remaining interceptors and
     * parseResponse are skipped and an empty Bundle is returned; otherwise the parsed result is
     * returned. The method is final, so subclasses change parsing only through parseResponse.
     */
    public final Bundle handleRequest(Request request, String response) throws RequestException, NetworkException, ResponseException {
        boolean isInterrupted = false;
        ApiResponse apiResponse = new ApiResponse(response);
        for (ResultChecker interceptor : interceptors) {
            if (interceptor.check(apiResponse, request)) {
                isInterrupted = true;
                break;
            }
        }
        Bundle result;
        if (isInterrupted) {
            result = new Bundle();
        } else {
            // On a failed response the code and message are copied onto the Request before
            // parsing, so they are recorded even if parseResponse then throws. A failure while
            // copying is logged, and parsing still runs.
            if (!apiResponse.isSuccess()) {
                try {
                    request.setErrorCode(apiResponse.getCode());
                    request.setErrorMessage(apiResponse.getMessage());
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            result = parseResponse(apiResponse);
        }
        return result;
    }

    /**
     * 判断是否是组合请求
     *
     * @param request 请求的Request
     * @return 是否组合请求
     */
    public static boolean isCombineRequest(Request request) {
        // This is an exact, case-sensitive match, so a path such as "/combine/x" is not a combine
        // request.
        return "/combine".equals(request.getRequestPath());
    }

    /**
     * The url argument picks the service passed to buildUrlForService. A null data sends the
     * envelope with only the client params.
     */
    private Bundle doRequest(Context context, Request request, int url, JSONObject data) throws RequestException, NetworkException, ResponseException {
        String urlStr = RequestHelper.buildUrlForService(url, request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, urlStr, request);
        // prepare and then configure run before the body is set, the same order every execute in
        // these tasks follows.
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        if (data != null) {
            try {
                envelope.setData(data);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        Logger.info(envelope.toString());
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.info(result.body);
        return handleRequest(request, result.body);
    }

    /**
     * 执行同步请求，返回结果
     *
     * @param context 运行请求的Context
     * @param request 请求参数
     * @param url     服务类型
     * @param data    请求数据
     * @return 请求结果Bundle
     * @throws RequestException  业务错误异常
     * @throws NetworkException  网络异常
     * @throws ResponseException 网络结果错误异常
     */
    public final Bundle sendRequest(Context context, Request request, int url, JSONObject data) throws RequestException, NetworkException, ResponseException {
        return doRequest(context, request, url, data);
    }

    /**
     * Helper for parseResponse implementations: a failure becomes a RequestException carrying the
     * server message and code, and a success becomes a Bundle holding only "code", as a long.
     */
    public static Bundle toBundle(ApiResponse apiResponse) throws RequestException {
        Bundle arg = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        } else {
            arg.putLong("code", apiResponse.getCode());
        }
        return arg;
    }


    /**
     * 执行同步请求，返回结果
     *
     * @param context 运行请求的Context
     * @param request 请求参数
     * @param params  JSON请求包 扩展
     * @param page    分页参数
     * @return 请求结果Bundle
     * @throws RequestException  业务错误异常
     * @throws NetworkException  网络异常
     * @throws ResponseException 网络结果错误异常
     */
    public final Bundle sendRequestWithExtras(Context context, Request request, JSONObject params, PageParams page) throws RequestException, NetworkException, ResponseException {
        // The service is always 1 here, unlike sendRequest, which takes the service as an
        // argument.
        String urlStr = RequestHelper.buildUrlForService(1, request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, urlStr, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            // params goes to setData as given, with no null check.
            envelope.setData(params);
        } catch (JSONException e) {
            Logger.error(e);
        }
        if (page != null) {
            try {
                // A JSONException from the page is dropped without logging, and the request is
                // still sent.
                envelope.setPage(page.toJsonObject());
            } catch (JSONException e) {

            }
        }
        Logger.info(envelope.toString());
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.info(result.body);
        return handleRequest(request, result.body);
    }

    /**
     * 通知网络层强制从服务器请求数据
     */
    public final BaseRequestTask setForceRequest(boolean forceRequest) {
        // Sets the flag on the task's own Request and returns this, so calls can be chained.
        getRequest().setForceRequestEnabled(forceRequest);
        return this;
    }

    /**
     * Empty default; subclasses override it to act on the result Bundle.
     */
    @Override
    public void onResult(Bundle result) {

    }

    protected abstract Bundle parseResponse(ApiResponse response)
            throws RequestException, NetworkException, ResponseException;

    /**
     * 在主线程更新缓存
     *
     * @param cacheable 需要更新的缓存对象
     */
    public final void postCacheUpdate(CacheEntries.Cacheable cacheable) {
        // A new Handler on the main looper is made on each call. The runnable runs later on the
        // main thread, so the cache has not been updated when this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new CacheUpdateRunnable(this, cacheable));
    }

    public interface ParcelableCallback<T extends Parcelable> {

        void onSuccess(T data);

        void onError(long stateCode, int requestId, String message);
    }

    /**
     * 执行异步请求
     */
    public final void executeWithCallback(ParcelableCallback callback) {
        // The callback has a raw type, so the Parcelable under "key_bundle_result" is passed to
        // onSuccess without a type check.
        executeAsync(new ParcelableResultAdapter(this, callback));
    }

    public interface ListCallback<T extends Parcelable> {

        void onSuccess(ArrayList<T> data);

        void onError(long stateCode, int requestId, String message);
    }

    /**
     * 执行带回调的异步请求
     */
    public final void executeWithListCallback(ListCallback callback) {
        executeAsync(new ListResultAdapter(this, callback));
    }

    public interface BundleCallback {

        void onSuccess(Bundle data);

        void onError(long stateCode, int requestId, String message);
    }

    /**
     * 执行带回调的异步请求
     */
    public final void executeWithBundleCallback(BundleCallback callback) {
        executeAsync(new BundleResultAdapter(this, callback));
    }
}
