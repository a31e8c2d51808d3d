/*
 * Network task that fetches the positions that can be chosen for one target member of a guild.
 * fillRequest puts the guild id and target ucid into a cached Request. execute copies them from
 * that Request into the envelope's JSON data and posts it to service 2. parseResponse turns a
 * successful reply into a Bundle whose position list comes from
 * PositionInfo.parseOptionalPosition.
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
 * 可选择职务接口
 * 
 */
public final class ListOptionalPositionRequest extends BaseRequestTask {

    /**
     * 公会id
     */
    private long guildId;

    /**
     * 被操作人的ucid
     */
    private long targetUcid;

    public ListOptionalPositionRequest(long guildId, long targetUcid) {
        this.guildId = guildId;
        this.targetUcid = targetUcid;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.position.listOptionalPosition");
        // 缓存时间为半小时
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        // 30 * 60 gives 1800 for the half-hour cache time.
        request.setCacheTime(30 * 60);
        request.put("guildId", guildId);
        // Both ids are longs and are read back with getLong in execute.
        request.put("targetUcid", targetUcid);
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
            data.put("targetUcid", request.getLong("targetUcid"));
            params.setData(data);
        } catch (JSONException e) {
            // ignore
        }
        cacheableRequest.setBody(params.toString());

        // The raw body goes with the request to handleRequest.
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
        // The cast assumes data is a JSONObject; a non-null value of any other type throws
        // ClassCastException.
        JSONObject data = (JSONObject) response.data;
        if (data != null) {
            // optJSONArray yields null when "list" is absent or is not an array. In that case the
            // Bundle holds only code and msg, with no key_bundle_result entry.
            JSONArray jsonArray = data.optJSONArray("list");
            if (jsonArray != null) {
                ArrayList<PositionInfo> list = PositionInfo.parseOptionalPosition(jsonArray);
                result.putParcelableArrayList("key_bundle_result", list);
            }
        }

        return result;
    }

}
