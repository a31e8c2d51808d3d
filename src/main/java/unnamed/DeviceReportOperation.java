/*
 * Reports device details and a game list to the server. The data object carries gameList, hasIMEI
 * and lastTime, while imei, model, network and systemversion go as client extras. parseResult
 * returns the response data as a JSON string under "data", or throws on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceReportOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());

        CacheableRequest req = new CacheableRequest(context, url, request);
        req.prepare();
        req.configure();

        JSONObject data = new JSONObject();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            // "gameList" must be JSON array text; if parsing fails, the error is logged and the
            // envelope is sent without data or extras.
            data.put("gameList", new JSONArray(request.getString("gameList")));
            data.put("hasIMEI", request.getIntAsString("hasIMEI"));
            data.put("lastTime", request.getLongAsString("lastTime"));
            params.setData(data);
            params.putClientExtra("imei", request.getString("imei"));
            params.putClientExtra("model", request.getString("model"));
            params.putClientExtra("network", request.getString("network"));
            params.putClientExtra("systemversion", request.getIntAsString("systemversion"));
        } catch (JSONException e) {
            Logger.error(e);
        }

        req.setBody(params.toString());

        NetworkResult.ResultData res = req.fetch();
        Logger.info(res.body);

        return parseResponse(request, res.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle resultData = new Bundle();
        if (response.isSuccess()) {
            // The cast expects the response data to be a JSON object.
            resultData.putString("data", ((JSONObject) response.data).toString());
        } else {
            throw new ResponseException();
        }

        return resultData;
    }
}
