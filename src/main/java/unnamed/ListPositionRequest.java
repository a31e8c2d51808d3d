/*
 * Network task that fetches the position list of a guild. fillRequest puts the guild id and a
 * fixed version 2 into a Request cached for 1800 seconds (30 * 60). execute reads both back to
 * fill the client envelope's JSON data, posts it to service 2 and gives the body to handleRequest.
 * parseResponse builds a Bundle with code and msg. When the reply carries a "list" array, it also
 * adds the PositionInfo objects made by PositionInfo.parse under key_bundle_result.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取职务列表请求
 * 
 */
public final class ListPositionRequest extends BaseRequestTask {

    /**
     * 公会id
     */
    final long guildId;

    /**
     * 版本号，传2
     */
    final int version = 2;

    public ListPositionRequest(long guildId) {
        this.guildId = guildId;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.position.listPosition");
        // 缓存时间为半小时
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(30 * 60);
        request.put("guildId", guildId);
        // The constant version goes through the Request like the other values, because execute
        // reads every JSON field back from it.
        request.put("version", version);
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException,
            NetworkException, ResponseException {
        String url = RequestHelper.buildUrlForService(2,
                request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            data.put("version", request.getInt("version"));
            params.setData(data);
        } catch (JSONException e) {
            // ignore
        }
        cacheableRequest.setBody(params.toString());
        String callerId = cacheableRequest.fetch().body;
        return handleRequest(request, callerId);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws RequestException {
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        Bundle result = new Bundle();
        // 解析JSON数据结构
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());
        // A non-null data of any type other than JSONObject makes this cast throw
        // ClassCastException.
        JSONObject data = (JSONObject) response.data;
        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("list");
            // Without a "list" array the result has no key_bundle_result entry, so readers must
            // allow for it being missing.
            if (jsonArray != null) {
                ArrayList<PositionInfo> list = PositionInfo.parse(jsonArray);
                result.putParcelableArrayList("key_bundle_result", list);
            }
        }

        return result;
    }

}
