/*
 * Asks the server whether the current user may post in a forum or thread, and turns the reply into
 * a CheckPostResult parcelable. execute builds the request data from the request's fid, gameId,
 * type and optional tid. It sends that data through a CacheableRequest and hands the raw body to
 * the inherited parseResponse. parseResult overrides the hook that maps an ApiResponse to the
 * result Bundle. The type field carries the requested type from execute into parseResult, so
 * execute must run first on the same instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckPostOperation extends BaseRequestOperation {

    /**
     * Holds the last requested type so parseResult can copy it into the result; it stays 1 until
     * execute reads "type" from a request.
     */
    private int type = 1;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {

        String path = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, path, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject data = new JSONObject();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            data.put("fid", request.getInt("fid"));
            data.put("gameId", request.getInt("gameId"));
            type = request.getInt("type");
            data.put("type", type);
            int id = request.getInt("tid");
            // tid is sent only when it is positive, so a forum-level check with tid 0 carries no
            // thread id.
            if (id > 0) {
                data.put("tid", request.getInt("tid"));
            }

            requestEnvelope.setData(data);
        } catch (JSONException e) {
            Logger.warn(e);
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        NetworkResult.ResultData response = cacheableRequest.fetch();
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException, ResponseException {
        Bundle dataBundle = new Bundle();
        // A failed reply becomes a RequestException carrying the server's message and code, unlike
        // the parse-failure path below.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        try {
            JSONObject json = new JSONObject(response.data.toString());
            CheckPostResult result = new CheckPostResult();
            result.captchaKey = json.optString("captchaKey", "");
            result.allowNewthread = json.optInt("allowNewthread");
            result.allowReply = json.optInt("allowReply");
            result.secodeType = json.optInt("secodeType");
            result.allowAttach = json.optString("allowAttach");
            // optDouble yields NaN when the key is missing, so attachSizeRemain becomes NaN rather
            // than 0 in that case.
            result.attachSizeRemain = (float) json.optDouble("attachSizeRemain");
            result.attachCountRemain = json.optInt("attachCountRemain");
            result.allowUpload = json.optString("allowUpload");
            result.type = type;

            dataBundle.putParcelable("result", result);
        } catch (Exception e) {
            throw new ResponseException();
        }
        return dataBundle;
    }

}
