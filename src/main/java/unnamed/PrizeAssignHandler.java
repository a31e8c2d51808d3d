/*
 * Assigns a prize to a list of users, posting prizeId and the parsed user list in the envelope's
 * data. parseResult only checks for success. The returned Bundle is always empty, so callers learn
 * the outcome only from whether a RequestException was thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrizeAssignHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            JSONObject params = new JSONObject();
            params.put("prizeId", request.getString("prizeId"));
            // ucidList must be JSON array text such as ["1","2"]; otherwise the JSONException is
            // logged and the envelope goes out without data.
            params.put("ucidList", new JSONArray(request.getString("ucidList")));
            envelope.setData(params);

        } catch (JSONException e) {
            Logger.error(e);
        }
        // 设置请求body
        requestFacade.setBody(envelope.toString());

        return parseResponse(request, requestFacade.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        // Nothing from the response data is kept.
        return bundle;
    }
}
