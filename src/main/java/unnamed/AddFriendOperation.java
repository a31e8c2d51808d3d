/*
 * Sends an add-friend request and reports only whether it succeeded. execute builds the URL from
 * the request path, fills the client envelope's data with ucid, msg and origin taken from the
 * request, posts it and passes the reply body to parseResponse; parseResult throws
 * RequestException with the server message and code unless the status is success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddFriendOperation extends BaseRequestOperation {
    public AddFriendOperation() {
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest httpRequest = new CacheableRequest(context, url, request);
        httpRequest.prepare();
        httpRequest.configure();
        RequestEnvelope reqenv = RequestHelper.getClientParams(context);

        try {
            JSONObject param = new JSONObject();
            param.put("ucid", request.getLong("ucid"));
            param.put("msg", request.getString("msg"));
            param.put("origin", request.getString("origin"));
            // The data object goes inside the client envelope, whose string form becomes the
            // request body.
            reqenv.setData(param);
        } catch (JSONException e) {
        }

        httpRequest.setBody(reqenv.toString());
        Logger.debug("FriendSearchNewOperation request: %s", reqenv.toString());
        NetworkResult.ResultData response2 = httpRequest.fetch();
        Logger.debug("FriendSearchNewOperation get result %s", response2.body);
        return this.parseResponse(request, response2.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        if(!response.isSuccessStatus()) {
            throw new RequestException(response.getMessage(), response.getCode());
        } else {
            // Success carries no data, so callers get an empty Bundle.
            return bundle;
        }
    }
}
