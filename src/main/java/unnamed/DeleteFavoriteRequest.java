/*
 * Removes a favorite. The favorite id, resource id and type go in the JSON body, and caching is
 * turned off. parseResponse does not read the reply's data. It returns only the code and message
 * plus the resource id and type this request was built with.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteFavoriteRequest extends BaseRequestTask {
    private String favoriteId;
    private String resourceId;
    private int resourceType;

    public DeleteFavoriteRequest(String favoriteId, String resourceId, int resourceType) {
        this.favoriteId = favoriteId;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.favorites.delete");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        JSONObject object = new JSONObject();
        try {
            // A null id is dropped from the body, because org.json's put removes a key whose value
            // is null. The empty catch only swallows the JSONException that put declares.
            object.put("favoriteId", favoriteId);
            object.put("resourceId", resourceId);
            object.put("resourceType", resourceType);
        } catch (JSONException e) {
        }
        return sendRequest(context, request, 1, object);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = toBundle(response);
        // The listener gets the resource identity from these fields even when the reply carries no
        // data.
        bundle.putString("resourceId", resourceId);
        bundle.putInt("resourceType", resourceType);
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        return bundle;
    }
}
