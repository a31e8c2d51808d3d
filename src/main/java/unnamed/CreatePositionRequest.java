/*
 * Network task that creates a guild position from a name and a set of privilege ids. fillRequest
 * copies the constructor values into the Request. execute reads them back out of that Request to
 * build the JSON data of the client envelope, posts it to service 2 and passes the response body
 * on to handleRequest. parseResponse turns a successful reply into a Bundle holding only code and
 * msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreatePositionRequest extends BaseRequestTask {

    /**
     * 公会id
     */
    final long guildId;

    /**
     * 职务名称
     */
    private String positionName;

    /**
     * 公会权限集合
     */
    private JSONArray privilegeIds;

    public CreatePositionRequest(long guildId, String positionName, JSONArray privilegeIds) {
        this.guildId = guildId;
        this.positionName = positionName;
        this.privilegeIds = privilegeIds;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.position.createPosition");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("positionName", positionName);
        // The Request stores the array as its JSON text, and execute parses it back with
        // ToastUtil.parseJsonArray, so the server receives an array rather than a string; a null
        // privilegeIds throws NullPointerException here.
        request.put("privilegeIdList", privilegeIds.toString());
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException,
            NetworkException, ResponseException {
        // 组合url
        String url = RequestHelper.buildUrlForService(2,
                request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            // These reads rely on fillRequest having already put the same keys into this Request.
            data.put("guildId", request.getLong("guildId"));
            data.put("positionName", request.getString("positionName"));
            data.put("privilegeIdList", ToastUtil.parseJsonArray(request.getString("privilegeIdList")));
            params.setData(data);
        } catch (JSONException e) {
            // ignore
        }
        cacheableRequest.setBody(params.toString());

        // The raw response body goes, together with the request, to handleRequest, and its Bundle
        // becomes the task result.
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
