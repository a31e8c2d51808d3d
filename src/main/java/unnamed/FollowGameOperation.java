/*
 * Sends the comma-separated "gameIds" string as an integer array and returns the raw response
 * JSON. A successful status or code 5000014 counts as success; any other answer throws
 * ResponseException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FollowGameOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());

        CacheableRequest req = new CacheableRequest(context, url, request);
        req.prepare();
        req.configure();

        JSONObject data = new JSONObject();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            // For example, "12,34" becomes [12,34]; a non-numeric piece throws
            // NumberFormatException, which the JSONException catch does not handle, so it leaves
            // execute.
            String[] gameIds = request.getString("gameIds").split(",");
            JSONArray jsonArray = new JSONArray();
            for (String s : gameIds) {
                jsonArray.put(Integer.valueOf(s));
            }
            data.put("gameIds", jsonArray);
            params.setData(data);
        } catch (JSONException e) {
            Logger.error(e);
        }

        req.setBody(params.toString());

        NetworkResult.ResultData res = req.fetch();
        Logger.info("%s FollowGameOperation get result %s", "follow", res.body);
        return parseResponse(request, res.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle resultData = new Bundle();
        if (response.isSuccessStatus() || 5000014 == response.getCode()) {
            // "{}" stands in when the response has no raw JSON.
            resultData.putString("result", response.rawJson == null ? "{}" : response.rawJson.toString());
        } else {
            throw new ResponseException();
        }
        return resultData;
    }
}
