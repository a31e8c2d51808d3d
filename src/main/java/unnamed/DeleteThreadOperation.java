/*
 * Network operation that posts one thread id inside the client parameter envelope and turns the
 * server's answer into a bundle holding a boolean result. execute builds the URL and the cacheable
 * request, fills the body, fetches, and passes the body to parseResponse; parseResult turns a
 * response into the bundle, throwing on a failed status or unreadable data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a thread id and reports whether the server answered with result 1.
 */
public final class DeleteThreadOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {

        // The request path becomes a full URL first; the request is then prepared and configured,
        // in that order, before its body is set.
        String path = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, path, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject data = new JSONObject();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            // The body holds only tid; a JSON error still sends the envelope without data.
            data.put("tid", request.getInt("tid"));
            requestEnvelope.setData(data);
        } catch (JSONException e) {
            Logger.warn(e);
        }
        // The body is the envelope's string form, sent whether or not tid made it into the data.
        cacheableRequest.setBody(requestEnvelope.toString());
        NetworkResult.ResultData response = cacheableRequest.fetch();
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException, ResponseException {
        Bundle dataBundle = new Bundle();
        if (!response.isSuccess()) {
            // A failed response throws with the server's message and code rather than returning a
            // bundle.
            throw new RequestException(response.getMessage(), response.getCode());
        }
        try {
            // Any error reading the data, including null data or JSON that is not an object, is
            // turned into ResponseException.
            JSONObject json = new JSONObject(response.data.toString());
            // A missing result counts as 0, so the bundle gets false.
            int result = json.optInt("result", 0);
            // For example {"result":1} gives true, while {"result":2} or {} gives false.
            dataBundle.putBoolean("result", result == 1);
        } catch (Exception e) {
            throw new ResponseException();
        }
        return dataBundle;
    }

}
