/*
 * Asks service 3 whether a given friend supports IM and returns the answer as an int in a Bundle.
 * execute wraps the friendUcid long from the request in the client-parameter envelope, posts it
 * through a prepared and configured CacheableRequest, and hands the reply body to parseResponse.
 * parseResult throws on a failed status and otherwise copies isSupportIm from the data object.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckVersionOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String fullPath = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest cacheable = new CacheableRequest(context, fullPath, request);
        cacheable.prepare();
        cacheable.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        // If building or attaching the JSON throws, the exception is dropped and the envelope is
        // sent as RequestHelper built it, without friendUcid.
        try {
            JSONObject json = new JSONObject();
            json.put("friendUcid", request.getLong("friendUcid"));
            params.setData(json);
        } catch (JSONException e) {
        }
        cacheable.setBody(params.toString());
        Logger.debug("FriendCheckVersionOperation request: %s", params.toString());
        NetworkResult.ResultData resultData = cacheable.fetch();
        Logger.debug("FriendCheckVersionOperation get result %s", resultData.body);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle resultBundle = new Bundle();
        if (!apiResponse.isSuccessStatus()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        // The data is assumed to be a JSON object once the status is a success.
        JSONObject jsonObject = (JSONObject) apiResponse.data;
        // optInt gives 0 when isSupportIm is missing or not a number, so 0 covers both "not
        // supported" and "not reported".
        resultBundle.putInt("isSupportIm", jsonObject.optInt("isSupportIm"));
        return resultBundle;
    }
}
