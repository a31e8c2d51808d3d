/*
 * Network task that updates a guild position's name, title level and privilege ids. fillRequest
 * copies the fields into a Request with caching off. execute reads them back from that Request to
 * build the envelope's JSON data, posts it to service 2 and passes the body to handleRequest.
 * parseResponse returns code and msg, or throws RequestException when isSuccessStatus is false.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 更新职务接口
 * 
 */
public final class UpdatePositionRequest extends BaseRequestTask {

    /**
     * 公会id
     */
    final long guildId;

    /**
     * 职务等级
     */
    final int titleLevel;

    /**
     * 职务名称
     */
    final String positionName;

    /**
     * 公会权限集合
     */
    final JSONArray privilegeIds;

    /**
     * positionName comes before titleLevel here, the reverse of the field order, so callers must
     * pass the name first and then the level.
     */
    public UpdatePositionRequest(long guildId, String positionName, int titleLevel,
            JSONArray privilegeIds) {
        this.guildId = guildId;
        this.positionName = positionName;
        this.privilegeIds = privilegeIds;
        this.titleLevel = titleLevel;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.position.updatePosition");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("positionName", positionName);
        request.put("titleLevel", titleLevel);
        // The privilege array travels through the Request as JSON text and is parsed back into an
        // array in execute; a null privilegeIds throws NullPointerException here.
        request.put("privilegeIdList", privilegeIds.toString());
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
            // These reads depend on fillRequest having put the same keys, with matching types,
            // into this Request.
            data.put("guildId", request.getLong("guildId"));
            data.put("positionName", request.getString("positionName"));
            data.put("titleLevel", request.getInt("titleLevel"));
            data.put("privilegeIdList", ToastUtil.parseJsonArray(request.getString("privilegeIdList")));
            params.setData(data);
        } catch (JSONException e) {
            // ignore
        }
        cacheableRequest.setBody(params.toString());

        // The raw body and the request go to handleRequest, whose Bundle is returned.
        String callerId = cacheableRequest.fetch().body;
        return handleRequest(request, callerId);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws RequestException {
        if (!response.isSuccessStatus()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        Bundle result = new Bundle();
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());

        return result;
    }

}
