/*
 * Base for operations whose server reply needs processing. executeRequest builds a URL on host
 * provider 2, wraps the caller's JSON data in the shared client envelope, fetches the reply and
 * hands its body to parseResponse. parseResponse wraps the text in an ApiResponse. On success it
 * queues a TaskRewardNotifier on the thread pool; on failure it copies the code and message onto
 * the Request. Either way it returns what the subclass's parseResult makes of the reply, and
 * checkResponse is a static helper that turns a failed reply into a RequestException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要对Response进行处理的operation的基类
 */
public abstract class BaseRequestOperation implements OperationService.OperationHandler {

    /**
     * 解析接口返回的json数据
     *
     * @param response 接口返回的json数据
     * @return 返回解析后得到的Bundle
     */
    protected abstract Bundle parseResult(ApiResponse response) throws RequestException, ResponseException;

    /**
     * 解析接口返回的字符串数据
     * 
     * @param jsonStr 接口返回的字符串
     * @return 返回解析后得到的Bundle
     */
    public final Bundle parseResponse(Request request, String jsonStr) throws RequestException, ResponseException {
        final ApiResponse response = new ApiResponse(jsonStr);
        if (response.isSuccess()) {
            // The notifier runs on another thread, so parseResult may return before any reward
            // notification is sent.
            ThreadPools.execute(new TaskRewardNotifier(this, response, request));
        } else {
            // A failure while recording the error is only logged, so parseResult still runs and
            // decides whether to throw.
            try {
                request.setErrorCode(response.getCode());
                request.setErrorMessage(response.getMessage());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return parseResult(response);
    }

    public final Bundle executeRequest(Context context, Request request, Object data) throws RequestException,
            ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        // prepare and configure run before the body is set, the same order used by the other
        // operations here that post a JSON envelope.
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            // data must be a JSONObject; any other type fails this cast with a ClassCastException
            // that is not caught here.
            requestEnvelope.setData((JSONObject) data);
        } catch (JSONException e) {
            Logger.error(e);
        }

        cacheableRequest.setBody(requestEnvelope.toString());
        NetworkResult.ResultData resultData = cacheableRequest.fetch();
        Logger.debug(resultData.body);
        return parseResponse(request, resultData.body);
    }

    /**
     * 检查所请求返回的Json数据
     * @param response ApiResponse
     * @return Bundle
     * @throws RequestException
     */
    public static Bundle checkResponse(ApiResponse response) throws RequestException {
        // On success the returned Bundle is always empty, so callers only learn that no exception
        // was thrown.
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
