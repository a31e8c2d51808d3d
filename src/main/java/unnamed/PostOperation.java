/*
 * Sends a pid and tid and returns a boolean "result" along with the same pid and tid. execute
 * keeps the ids in fields that parseResult reads, so each instance holds state for one call, and
 * parseResult must follow execute on the same instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostOperation extends BaseRequestOperation {

    private int tid;

    private int pid;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());

        CacheableRequest req = new CacheableRequest(context, url, request);
        req.prepare();
        req.configure();

        JSONObject data = new JSONObject();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            pid = request.getInt("pid");
            tid = request.getInt("tid");
            data.put("pid", request.getInt("pid"));
            data.put("tid", request.getInt("tid"));
            params.setData(data);
        } catch (JSONException e) {
            Logger.error(e);
        }

        req.setBody(params.toString());

        NetworkResult.ResultData res = req.fetch();

        return parseResponse(request, res.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException,
            ResponseException {
        Bundle resultData = new Bundle();

        if (response.isSuccess()) {
            try {
                JSONObject dataObj = new JSONObject(response.data.toString());
                // True only when "result" is exactly 1; a missing key or, say, 2 gives false.
                resultData.putBoolean("result",
                        (dataObj.optInt("result", 0) == 1) ? true : false);
                resultData.putInt("pid", pid);
                resultData.putInt("tid", tid);
            } catch (Exception e) {
                throw new ResponseException();
            }
        } else {
            // A failed response carries its message and code in a RequestException instead of a
            // ResponseException.
            throw new RequestException(response.getMessage(), response.getCode());
        }

        return resultData;
    }

}
