/*
 * Sends a forum attachment request and turns the server's reply into a bundle holding one boolean.
 * execute builds the URL from the request path, then prepares and configures a CacheableRequest.
 * It wraps fid, tid and aid in the client parameter envelope, sends that as the body, and hands
 * the raw reply to the inherited parseResponse. parseResult then maps a parsed ApiResponse to the
 * "result" flag or to an exception.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForumAttachmentOperation extends BaseRequestOperation {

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
            // fid, tid and aid are read as ints and sent inside the data object.
            data.put("fid", request.getInt("fid"));
            data.put("tid", request.getInt("tid"));
            data.put("aid", request.getInt("aid"));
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

        // A failed response throws RequestException with the server's message and code; data that
        // cannot be parsed throws ResponseException.
        if (response.isSuccess()) {
            try {
                JSONObject dataObj = new JSONObject(response.data.toString());
                // Only a result of 1 counts as true; a missing value reads as 0.
                resultData.putBoolean("result",
                        (dataObj.optInt("result", 0) == 1) ? true : false);
            } catch (Exception e) {
                // Any failure while reading the data ends here, including a null data field, whose
                // toString call throws inside the try. It surfaces as a ResponseException with no
                // message.
                throw new ResponseException();
            }
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        return resultData;
    }

}
