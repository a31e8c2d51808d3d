/*
 * Fetches a guild's pending counts from service 2. execute wraps guildId and dateTime in the
 * client envelope, posts it and passes the reply body to the inherited parseResponse. parseResult
 * turns a decoded ApiResponse into a Bundle holding the join-application, gift-application and
 * to-do counts.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildApplyCountRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheRequest = new CacheableRequest(context, url, request);
        cacheRequest.prepare();
        cacheRequest.configure();
        RequestEnvelope conEnv = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            data.put("dateTime", request.getLong("dateTime"));
            conEnv.setData(data);
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.debug(conEnv.toString(), new Object[0]);
        cacheRequest.setBody(conEnv.toString());
        NetworkResult.ResultData resultData = cacheRequest.fetch();
        Logger.debug(resultData.body, new Object[0]);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            // optInt yields 0 for an absent field, so a successful reply that lacks a count
            // reports zero for it.
            bundle.putInt("joinGuildApplyCount", data.optInt("joinGuildApplyCount"));
            bundle.putInt("giftApplyCount", data.optInt("giftApplyCount"));
            bundle.putInt("todoCount", data.optInt("todoCount"));
        }

        // An unsuccessful reply throws RequestException with the server's message and code, so
        // callers never receive the empty Bundle on failure.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
