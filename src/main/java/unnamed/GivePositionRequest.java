package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任命职务
 */
public final class GivePositionRequest extends BaseRequestTask {

    /**
     * 公会id
     */
    private long guildId;

    /**
     * 被任命职务等级
     */
    private int titleLevel;

    /**
     * 被任命成员的ucid
     */
    private String targetUcids;

    /**
     * Appoints the members in targetUcids to the position with the given titleLevel.
     */
    public GivePositionRequest(long guildId, int titleLevel, String targetUcids) {
        this.guildId = guildId;
        this.titleLevel = titleLevel;
        this.targetUcids = targetUcids;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.member.mng.givePosition");
        // Not cached, because appointment changes state on the server.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // titleLevel is stored as an int and has to be read back with getInt in execute.
        request.put("titleLevel", titleLevel);
        request.put("targetUcids", targetUcids);
    }

    /**
     * The URL comes from service 2 and the request path, and the client envelope then takes the
     * data object.
     */
    @Override
    public Bundle execute(Context context, Request request) throws RequestException,
            NetworkException, ResponseException {
        String url = RequestHelper.buildUrlForService(2,
                request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        // A JSONException is swallowed; a partly built body can still be sent.
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            data.put("titleLevel", request.getInt("titleLevel"));
            data.put("targetUcids", request.getString("targetUcids"));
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
        // Uses isSuccess; any failure is raised as a RequestException with the server code.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        // The result holds only code and msg, with no payload.
        Bundle result = new Bundle();
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());

        return result;
    }

}
