/*
 * Downloads client parameters from a service endpoint and returns the reply's data object as a
 * JSON string. execute copies lastTime and several device fields from the Request into the
 * envelope. parseResult stores the data under responseData and leaves parsing to the caller.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class LoadClientParamOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildServiceUrl(request.getRequestPath(), 1);
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("lastTime", request.getString("lastTime"));
            clientParams.setData(data);

            // Device fields go into the envelope's client extras, not the data object. They are
            // taken from the Request as given rather than read from the device here.
            clientParams.putClientExtra("imei", request.getString("imei"));
            clientParams.putClientExtra("mac_address", request.getString("mac_address"));
            clientParams.putClientExtra("build", request.getString("build"));
            clientParams.putClientExtra("api_level", request.getString("api_level"));
            clientParams.putClientExtra("uid", request.getString("uid"));

        } catch (Exception e) {
            Logger.log(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.log("%s LoadClientParamOperation execute result body : " + result.body, "Flex#");
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        // A failed reply returns an empty Bundle without throwing, so callers must check whether
        // responseData is present.
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            bundle.putString("responseData", data.toString());
        }
        return bundle;
    }


}
