/*
 * Fetches guild information for a given guild id. It posts the client parameter envelope with a
 * "guildId" field to the request path on service 2 and hands the raw reply to parseResponse.
 * parseResult maps a decoded reply to a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * 公会信息任务
 */
public final class GuildInfoRequestTask
        extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        String urlString = RequestHelper.buildUrlForService(
                2, request.getRequestPath());
        CacheableRequest cacheRequest = new CacheableRequest(
                context, urlString, request);
        cacheRequest.prepare();
        cacheRequest.configure();
        // 添加额外的请求参数
        RequestEnvelope clientParams = RequestHelper.getClientParams(
                context);
        try {
            JSONObject json = new JSONObject();
            // The id is read as a long. A failure while building the JSON is only logged, and the
            // body is still built from the envelope.
            json.put("guildId", request.getLong("guildId"));
            clientParams.setData(json);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        cacheRequest.setBody(clientParams.toString());
        return parseResponse(request, cacheRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response)
            throws RequestException {
        Bundle bundle = new Bundle();

        if (response.isSuccess()) {
            JSONObject json = (JSONObject) response.data;
            if (json != null) {
                GuildInfo guildInfo = GuildInfo.parse(json);
                bundle.putParcelable("guildInfo",
                        guildInfo);
            }
        }

        // A failed reply raises RequestException with the server's message and code. The Bundle is
        // therefore returned only on success, and it is empty when the data is null.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(),
                    response.getCode());
        }
        return bundle;
    }

}
