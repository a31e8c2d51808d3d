/*
 * Sends a request that adds guild members to, or removes them from, the blacklist, and returns the
 * submitted member list on success. execute builds the service URL and a cached request. It fills
 * the client envelope with guildId, the ucidList parsed as a JSON array, and the isAddToBlacklist
 * flag, then posts it. parseResult turns the reply into a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddBlacklistHandler extends BaseRequestOperation {

    /**
     * Saved by execute so that parseResult can echo the same raw string back, which means the
     * instance carries state between the two calls.
     */
    private String ucidList;

    public AddBlacklistHandler() {
    }

    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        String s1 = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheablerequest = new CacheableRequest(context, s1, request);
        cacheablerequest.prepare();
        cacheablerequest.configure();
        RequestEnvelope requestenvelope = RequestHelper.getClientParams(context);
        try {
            JSONObject jsonobject = new JSONObject();
            ToastUtil.put(jsonobject, "guildId", request.getString("guildId"));
            ucidList = request.getString("ucidList");
            JSONArray jsonarray = new JSONArray(ucidList);
            jsonobject.put("ucidList", jsonarray);
            int i = request.getInt("isAddToBlacklist");
            ToastUtil.put(jsonobject, "isAddToBlacklist", i);
            requestenvelope.setData(jsonobject);
        } catch (JSONException jsonexception) {
            Logger.logException(jsonexception);
        }
        cacheablerequest.setBody(requestenvelope.toString());
        return parseResponse(request, cacheablerequest.fetch().body);
    }

    protected final Bundle parseResult(ApiResponse apiresponse) throws RequestException {
        Bundle bundle = new Bundle();
        // On success the bundle holds the raw ucidList string, not a parsed array. On failure a
        // RequestException with the server message and code is thrown instead.
        if (apiresponse.isSuccess()) {
            bundle.putString("ucidArr", ucidList);
        }
        if (!apiresponse.isSuccess()) {
            throw new RequestException(apiresponse.getMessage(), apiresponse.getCode());
        }
        return bundle;
    }
}
