/*
 * Fetches the list of switch config entries for the user's space and turns each entry into a
 * UserCoinCWInfo. fillRequest puts the path, caching and type on the Request. execute reads type
 * back, posts it in the client envelope and hands the raw body to handleRequest, which ends in
 * parseResponse. A successful reply yields a Bundle with a "list" entry; a non-success reply
 * yields an empty Bundle rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCoinCWInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CoinCwListTask extends BaseRequestTask {
    private final String typeKey = "type";
    /**
     * Nothing in this class changes this field, so it keeps its initial 0 for every request.
     */
    private int type = 0;

    public CoinCwListTask() {
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            try {
                // The data is reparsed from its string form; a JSONException anywhere in this
                // block is rethrown as a NetworkException.
                JSONArray configs = new JSONObject(response.data.toString()).optJSONArray("configs");
                ArrayList arrayList = new ArrayList();
                // A configs array that is missing or empty still yields an empty list under
                // "list".
                if (configs != null && configs.length() > 0) {
                    for (int i = 0; i < configs.length(); i++) {
                        UserCoinCWInfo userCoinCWInfo = new UserCoinCWInfo();
                        JSONObject config = configs.optJSONObject(i);
                        // Missing fields fall back to the optX defaults: 0, false or an empty
                        // string.
                        userCoinCWInfo.type = config.optInt("type");
                        userCoinCWInfo.enabled = config.optBoolean("enabled");
                        userCoinCWInfo.name = config.optString("name");
                        userCoinCWInfo.summary = config.optString("summary");
                        // The JSON key iconUrl fills the icon field.
                        userCoinCWInfo.icon = config.optString("iconUrl");
                        userCoinCWInfo.gotoUrl = config.optString("gotoUrl");
                        arrayList.add(userCoinCWInfo);
                    }
                }
                bundle.putParcelableArrayList("list", arrayList);
            } catch (JSONException e) {
                throw new NetworkException("parse coin cw list data fail! error msg : " + e.getMessage());
            }
        }
        return bundle;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/layout.myspace.getSwitchConfig");
        request.setMemoryCacheEnabled(true);
        request.setCacheTime(900);
        request.setDataCacheEnabled(true);
        request.put("type", this.type);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String buildBaseUrl = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildBaseUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        // A null envelope aborts the call here, before any body is built.
        if (clientParams == null) {
            throw new NetworkException("build client params fail!");
        }
        try {
            JSONObject params = new JSONObject();
            params.put("type", request.getInt("type"));
            clientParams.setData(params);
        } catch (JSONException e) {
            // A JSON failure is only logged; the request still goes out.
            Logger.warn(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        return handleRequest(request, cacheableRequest.fetch().body);
    }
}
