/*
 * Asks whether a resource is already favorited. execute builds a JSON body from the resource id
 * and type. fillRequest points at the inner path with caching off, so each check goes out fresh.
 * parseResponse returns the reply code, message, the queried ids and a boolean result.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckFavoritedRequest extends BaseRequestTask {
    private String resourceId;
    private int resourceType;

    public CheckFavoritedRequest(String resourceId, int resourceType) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/inner/api/user.favorites.isFavorited");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        JSONObject object = new JSONObject();
        try {
            object.put("resourceId", resourceId);
            // A null resourceId is not rejected: org.json's put with a null value removes the key,
            // so the body would go out without it.
            object.put("resourceType", resourceType);
        } catch (JSONException e) {
        }
        return sendRequest(context, request, 1, object);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = toBundle(response);
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        // The id and type in the bundle come from this request's fields, not from the reply.
        bundle.putString("resourceId", resourceId);
        bundle.putInt("resourceType", resourceType);
        JSONObject data = (JSONObject) response.data;
        // A reply with no result key reads as false.
        bundle.putBoolean("result", data.optBoolean("result"));
        return bundle;
    }
}
