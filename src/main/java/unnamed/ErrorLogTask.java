/*
 * Sends one error message to the client error-log endpoint with both caches off. On success it
 * returns only the server's code and message. The message given to the constructor goes straight
 * from the field into the data under "msg"; it is never stored on the Request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ErrorLogTask extends BaseRequestTask {
    public final String key = "msg";
    final String message;

    public ErrorLogTask(String errorMsg) {
        this.message = errorMsg;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/client.log.error");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        // This builder takes the path first and the number second, the reverse of
        // buildUrlForService.
        String buildServiceUrl = RequestHelper.buildServiceUrl(request.getRequestPath(), 2);
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildServiceUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject params = new JSONObject();
            // If message is null, Android's JSONObject.put removes the key, so the data is sent
            // without msg.
            params.put(this.key, this.message);
            clientParams.setData(params);
        } catch (Exception e) {
            // Errors are only logged; the body is still posted.
            Logger.error(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        return handleRequest(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws RequestException {
        if (apiResponse.isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            return bundle;
        }
        // A non-success reply is raised as a RequestException with the server's message and code.
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
