/*
 * Asks the server which game belongs to a forum id and returns the answer in a Bundle. execute
 * reads fid and url from the Request, sends fid inside the client envelope, and passes the reply
 * body to parseResponse. parseResult then builds the Bundle from the parsed reply. The fid and url
 * fields carry values from execute to parseResult, so parseResult reports whatever the latest
 * execute on this instance stored.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameIdByFidOperation extends BaseRequestOperation {

    private String url;
    private int fid;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            fid = request.getInt("fid");
            data.put("fid", fid);
            // url is kept on the instance instead of being sent, so parseResult can return it
            // under "url".
            this.url = request.getString("url");
            clientParams.setData(data);
        } catch (JSONException e) {
            //ignore
        }
        cacheableRequest.setBody(clientParams.toString());
        Logger.log("%s GetGameIdByFidOperation request: %s", "forum", clientParams.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.log("%s GetGameIdByFidOperation get result %s", "forum", result.body);
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // A failed status throws. A missing data object or field is only logged, and the Bundle
        // comes back holding url plus any keys put before the failure.
        if (!response.isSuccessStatus()) {
            throw new ResponseException();
        }
        try {
            JSONObject data = new JSONObject(response.rawJson.getJSONObject("data").toString());
            bundle.putInt("gameId", data.getInt("gameId"));
            bundle.putInt("starUcid", data.getInt("starUcid"));
            bundle.putInt("fid", fid);
        } catch (Exception e) {
            Logger.log(e);
        }
        return bundle;
    }

}
