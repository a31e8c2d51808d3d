/*
 * Sends one gift application for a scene and returns the reclaim time from the server's answer.
 * execute builds the URL from the request's path and wraps it in a CacheableRequest. It puts
 * sceneId and applyCount into the client envelope's data, posts the envelope and hands the
 * response body to the inherited parseResponse. parseResult, the base-class hook overridden here,
 * turns a decoded ApiResponse into a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyGiftHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        // prepare and configure run before the body is set, the same order every handler in this
        // package uses.
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("sceneId", request.getString("sceneId"));
            data.put("applyCount", request.getInt("applyCount"));
            envelope.setData(data);
        } catch (JSONException e) {
            // A JSONException is only logged and execution goes on, so the body is sent with
            // whatever the envelope held before setData.
            Logger.error(e);
        }
        requestFacade.setBody(envelope.toString());
        return parseResponse(request, requestFacade.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        // A failed response becomes a RequestException with the server's message and code before
        // any data is read.
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }

        JSONObject dataObj = (JSONObject) apiResponse.data;
        // With no data object the Bundle comes back empty; a missing reclaimTime field becomes an
        // empty string through optString.
        if (dataObj != null) {
            bundle.putString("reclaimTime", dataObj.optString("reclaimTime"));
        }
        return bundle;
    }
}
