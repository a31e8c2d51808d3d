/*
 * Requests one gift's details by sceneId. The whole raw response JSON is returned as text under
 * "data", and isSuccess is not checked, so error replies reach the caller unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼包详情
 */
public final class GetGiftDetailOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String requestPath = request.getRequestPath();
        String url = RequestHelper.buildBaseUrl(requestPath);
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();

        JSONObject payload = new JSONObject();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            // sceneId is sent as the string stored in the request.
            payload.put("sceneId", request.getString("sceneId"));
            params.setData(payload);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        executor.setBody(params.toString());
        NetworkResult.ResultData resultData = executor.fetch();
        return this.parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        // A response without raw JSON yields "{}", so readers of "data" still get an object to
        // parse.
        if (response.rawJson == null) {
            bundle.putString("data", "{}");
        } else {
            bundle.putString("data", response.rawJson.toString());
        }
        return bundle;
    }
}
