/*
 * Checks with service 3 whether the given ucid is a friend and returns a boolean under result. It
 * builds the same request and parses the reply the same way as FriendIsFriendCheckOperation: the
 * ucid goes into the client-parameter envelope, and a failed status becomes a RequestException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendIsFriendOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            JSONObject game = new JSONObject();
            // The ucid is sent as a JSON number. A JSONException is swallowed, and the envelope
            // then goes out without it.
            game.put("ucid", request.getLong("ucid"));
            params.setData(game);
        } catch (JSONException e) {
        }
        cacheableRequest.setBody(params.toString());
        Logger.debug("FriendIsFriendOperation request: %s", params.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.debug("FriendIsFriendOperation get result %s", result.body);
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle resultBundle = new Bundle();
        // The exception carries the server's message and code, so callers can show or branch on
        // them.
        if (!apiResponse.isSuccessStatus()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        JSONObject jsonObject = (JSONObject) apiResponse.data;
        // A missing or non-boolean result value reads as false.
        resultBundle.putBoolean("result", jsonObject.optBoolean("result"));
        return resultBundle;
    }
}
