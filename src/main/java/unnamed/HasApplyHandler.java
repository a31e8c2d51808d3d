/*
 * Asks the server whether an application exists for a scene. execute posts sceneId alone in the
 * envelope's data. parseResult reads back the hasApply flag from a successful response.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class HasApplyHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        // 请求参数
        try {
            JSONObject params = new JSONObject();
            params.put("sceneId", request.getString("sceneId"));
            envelope.setData(params);
        } catch (JSONException e) {
            // A JSONException is logged and the envelope is sent without the data object.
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
        JSONObject dataObj = (JSONObject) apiResponse.data;
        // Without a data object the key is not written; a missing field reads as false through
        // optBoolean.
        if (dataObj != null) {
            bundle.putBoolean("hasApply", dataObj.optBoolean("hasApply"));
        }
        return bundle;
    }
}
