/*
 * Sends a request whose body is the client envelope carrying the param_json object, using a
 * service URL chosen by server type, then parses the reply. parseResult turns a successful
 * response into a bundle of message, state code and raw data string, and throws RequestException
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class JsonPostRequestHandler extends BaseGroupRequest {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        // server_type 2 selects service 2; every other value selects service 3.
        String buildUrlForService = request.getInt("server_type") == 2 ? RequestHelper.buildUrlForService(2, request.getRequestPath()) : RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildUrlForService, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject jSONObject = new JSONObject(request.getString("param_json"));
            clientParams.setData(jSONObject);
            Logger.debug(jSONObject.toString(), new Object[0]);
        } catch (Exception e) {
            Logger.error(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        // A failed status becomes a RequestException carrying the response message and code.
        if (!apiResponse.isSuccessStatus()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        Bundle bundle = new Bundle();
        // These are the keys the group listeners read as result_msg, result_state_code and
        // result_data.
        bundle.putString("result_msg", apiResponse.getMessage());
        bundle.putInt("result_state_code", apiResponse.getCode());
        bundle.putString("result_data", apiResponse.data.toString());
        return bundle;
    }
}
