/*
 * Looks up a user by ucid: execute puts only ucid into the client envelope's data, posts it and
 * passes the reply body to parseResponse. On success status parseResult stores BaseUserInfo.parse
 * of the reply data under "search_result"; any other status throws RequestException with the
 * server message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchUserOperation  extends BaseRequestOperation {
    public SearchUserOperation() {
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
            // The data object goes inside the envelope, whose string form becomes the body.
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
            try {
                // If the cast or the parse throws, the error is logged and the Bundle comes back
                // without "search_result", so callers must allow for a missing key.
                bundle.putParcelable("search_result", BaseUserInfo.parse((JSONObject) response.data));
            } catch (Exception e) {
                Logger.debug(e);
            }

            return bundle;
        }
    }

}
