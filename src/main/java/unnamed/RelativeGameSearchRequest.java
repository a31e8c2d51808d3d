/*
 * Requests the groups tied to a related game and returns the raw list as a JSON string. Only the
 * standard client parameters are sent, with no request-specific data. fillRequest sets the path
 * and caching, execute posts the envelope and passes the body to the base class's handleRequest,
 * and parseResponse builds the result Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelativeGameSearchRequest extends BaseRequestTask {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String requestPath = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest request2 = new CacheableRequest(context, requestPath, request);
        request2.prepare();
        request2.configure();

        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        request2.setBody(requestEnvelope.toString());
        NetworkResult.ResultData data = request2.fetch();
        return handleRequest(request, data.body);
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/group.search.getListByRelativeGame");
        request.setMemoryCacheEnabled(true);
        // Memory and data caching are both enabled, with a cache time of 300.
        request.setDataCacheEnabled(true);
        request.setCacheTime(300);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws RequestException {
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            JSONObject jsonObject = (JSONObject) apiResponse.data;
            if (jsonObject != null) {
                JSONArray arrays = jsonObject.optJSONArray("list");
                // A missing or empty list adds no key_bundle_result, so callers get only code and
                // msg. The list stays as JSON text for the receiver to decode.
                if (arrays != null && arrays.length() > 0) {
                    bundle.putString("key_bundle_result", arrays.toString());
                }
            }
            return bundle;
        }
    }
}
