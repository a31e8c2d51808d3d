/*
 * Posts a guild id and a list of member ucids to the guild service and returns no result data.
 * execute reads both values from the request, wraps them in the client envelope and sends it.
 * parseResult ignores the reply and returns null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuildUcidListHandler extends BaseRequestOperation {

    public GuildUcidListHandler() {
    }

    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        String s1 = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheablerequest = new CacheableRequest(context, s1, request);
        cacheablerequest.prepare();
        cacheablerequest.configure();
        RequestEnvelope requestenvelope = RequestHelper.getClientParams(context);
        JSONObject jsonobject = new JSONObject();
        ToastUtil.put(jsonobject, "guildId", request.getString("guildId"));
        String s2 = request.getString("ucidList");
        // The list is parsed by ToastUtil.parseJsonArray outside the try block, so a parse failure
        // is handled by that helper and not by the catch below.
        JSONArray jsonarray = ToastUtil.parseJsonArray(s2);
        try {
            jsonobject.put("ucidList", jsonarray);
            requestenvelope.setData(jsonobject);
        } catch (JSONException jsonexception) {
        }
        cacheablerequest.setBody(requestenvelope.toString());
        return parseResponse(request, cacheablerequest.fetch().body);
    }

    protected final Bundle parseResult(ApiResponse apiresponse) {
        return null;
    }
}
