/*
 * Sends the request that adds a favorite and turns the reply into a Bundle. execute parses the
 * caller's JSON string as the body. fillRequest sets the path with memory and data caching off.
 * parseResponse adds the code, message and the returned ids and type to the bundle from toBundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class AddFavoriteRequest extends BaseRequestTask {
    private String requestBody;

    public AddFavoriteRequest(String params) {
        this.requestBody = params;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.favorites.add");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        JSONObject object = null;
        try {
            // A string that is not valid JSON leaves object null, and the request is still sent
            // with that null body.
            object = new JSONObject(requestBody);
        } catch (Exception ignored) {
        }
        return sendRequest(context, request, 1, object);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = toBundle(response);
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        // optString yields an empty string and optInt yields 0 for absent keys, so missing fields
        // do not throw.
        JSONObject data = (JSONObject) response.data;
        bundle.putString("favoriteId", data.optString("favoriteId"));
        bundle.putString("resourceId", data.optString("resourceId"));
        bundle.putInt("resourceType", data.optInt("resourceType"));
        return bundle;
    }
}
