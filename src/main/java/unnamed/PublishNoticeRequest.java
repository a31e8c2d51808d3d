/*
 * Publishes a notice. execute builds the URL for service 2 from the request path and wraps the
 * guild id and content in the client-parameter envelope's data. It sends the envelope and returns
 * what parseResponse yields for the reply body. parseResult throws a RequestException with the
 * server's message and code on failure, and returns an empty Bundle on success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布一条指定内容的公告
 */
public final class PublishNoticeRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context applicationContext, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(applicationContext, RequestHelper.buildUrlForService(2, request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(applicationContext);
        JSONObject data = new JSONObject();
        // If either put throws, setData is skipped and the envelope is sent without a data object.
        try {
            data.put("guildId", request.getLong("guildId"));
            data.put("content", request.getString("content"));
            envelope.setData(data);
        } catch (JSONException ignore) {
        }
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        } else {
            return bundle;
        }
    }
}
