/*
 * Adds or removes a thread from the user's favourites on the server and returns the server's
 * ForumFavThread reply. execute sends the thread id and the isdel flag in the client envelope,
 * logs the raw body and passes it to the inherited parseResponse. parseResult reads the "data"
 * object from the raw JSON.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumFavThread;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForumFavThreadOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {

        String path = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, path, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject data = new JSONObject();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            data.put("tid", request.getInt("tid"));
            data.put("isdel", request.getInt("isdel"));
            requestEnvelope.setData(data);
        } catch (JSONException e) {
            Logger.warn(e);
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        NetworkResult.ResultData response = cacheableRequest.fetch();
        Logger.debug("%s ForumFavThreadOperation get result %s", "forum", response.body);
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {

        Bundle dataBundle = new Bundle();
        // This check uses isSuccessStatus, not the isSuccess used by some sibling operations; a
        // non-success status ends in a ResponseException.
        if (!response.isSuccessStatus()) {
            throw new ResponseException();
        }
        try {
            // The "data" object is copied through its string form into a fresh JSONObject before
            // parsing.
            ForumFavThread result = ForumFavThread.parse(new JSONObject(response.rawJson.getJSONObject("data").toString()));
            dataBundle.putParcelable("data", result);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return dataBundle;
    }

}
