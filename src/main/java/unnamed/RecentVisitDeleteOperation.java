/*
 * Deletes one recent-visit record, or all of them, on the server and returns the server's result
 * flag and id. execute builds the envelope from the request's id. parseResult requires a success
 * response with both fields, and turns any other outcome into a ResponseException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecentVisitDeleteOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {

        String path = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, path, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            int id = request.getInt("id");
            // A non-positive id turns on clear-all: id 0 gives clearall 1, while id 42 gives
            // clearall 0. The id itself is sent either way.
            int clearAll = id <= 0 ? 1 : 0;
            data.put("id", id);
            data.put("clearall", clearAll);
            requestEnvelope.setData(data);// 把数据加到httprequestEnvelope中

        } catch (JSONException e) {
            Logger.warn(e);
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        NetworkResult.ResultData response = cacheableRequest.fetch();
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle dataBundle = new Bundle();
        try {
            if (response.isSuccess()) {
                JSONObject json = new JSONObject(response.data.toString());
                // Both "result" and "id" are required; if either is missing, the call throws and
                // the error becomes a ResponseException.
                dataBundle.putBoolean("result", json.getBoolean("result"));
                dataBundle.putInt("id", json.getInt("id"));
            } else {
                throw new ResponseException();
            }
        } catch (Exception e) {
            throw new ResponseException();
        }
        return dataBundle;
    }

}
