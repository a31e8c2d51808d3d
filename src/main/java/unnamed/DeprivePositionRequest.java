/*
 * Network task that removes the position of the members named in targetUcids within one guild.
 * fillRequest puts the constructor values into the Request. execute reads them back into the
 * client envelope's JSON data, posts that to service 2 and passes the body to handleRequest. A
 * failed reply becomes a RequestException carrying its message and code; a successful one becomes
 * a Bundle of code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免除职务请求
 */
public final class DeprivePositionRequest extends BaseRequestTask {

    /**
     * 公会id
     */
    private long guildId;

    /**
     * 目标成员ucid
     */
    private String targetUcids;

    public DeprivePositionRequest(long guildId, String targetUcids) {
        this.guildId = guildId;
        this.targetUcids = targetUcids;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.member.mng.deprivePosition");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // targetUcids is passed unchanged as one string, both to the Request and later to the JSON
        // data.
        request.put("targetUcids", targetUcids);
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
            // These reads depend on fillRequest having filled the same Request first.
            data.put("guildId", request.getLong("guildId"));
            data.put("targetUcids", request.getString("targetUcids"));
            params.setData(data);
        } catch (JSONException e) {
            // ignore
        }
        cacheableRequest.setBody(params.toString());

        // The response body text goes with the request to handleRequest.
        String callerId = cacheableRequest.fetch().body;
        return handleRequest(request, callerId);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws RequestException {
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        Bundle result = new Bundle();
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());

        return result;
    }

}
