/*
 * Network task that fetches initial position privilege data and takes no arguments. fillRequest
 * sends the fixed roleType 8 and version 2 with a half-hour cache. execute copies both from the
 * Request into the envelope's JSON data and posts it to service 2. parseResponse wraps the reply
 * data, parsed by Privilege.parse, as one Parcelable under key_bundle_result.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始职务以及初始职务权限请求
 */
public final class PositionInitPrivilegeRequest extends BaseRequestTask {

    /**
     * 权限对象类型
     */
    final int roleType = 8;

    /**
     * 版本号，当前传2
     */
    final int version = 2;

    public PositionInitPrivilegeRequest() {
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.position.getPositionInitPrivilege");
        // 缓存时间为半小时
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        // 30*60 is 1800, the half hour named in the comment above.
        request.setCacheTime(30*60);
        // Both values are constants, so every instance of this task builds the same request.
        request.put("roleType", roleType);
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
            // The values are read with getInt, matching the int puts in fillRequest.
            data.put("roleType", request.getInt("roleType"));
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
        JSONObject data = (JSONObject) response.data;
        // When data is null the Bundle holds only code and msg; otherwise the whole data object,
        // not a list, is parsed.
        if (data != null) {
            Privilege privilege = Privilege.parse(data);
            result.putParcelable("key_bundle_result", privilege);
        }

        return result;
    }

}
