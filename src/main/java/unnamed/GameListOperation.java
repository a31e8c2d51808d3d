/*
 * Requests the game list, sending only the client envelope, and returns the "list" array from the
 * response data as a JSON string.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameListOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());

        CacheableRequest req = new CacheableRequest(context, url, request);
        req.prepare();
        req.configure();

        RequestEnvelope params = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        req.setBody(params.toString());

        NetworkResult.ResultData res = req.fetch();
        return parseResponse(request, res.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle resultData = new Bundle();

        // The cast expects the data to be a JSON object; when "list" is absent, null is stored
        // under the key.
        JSONArray array = ToastUtil.getJsonArray((JSONObject) response.data, "list");

        resultData.putString("list", array == null ? null : array.toString());

        return resultData;
    }
}
