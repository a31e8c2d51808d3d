/*
 * Fetches guild information looked up by a user id. execute posts a JSON envelope carrying "ucId"
 * to the request path on service 2 and passes the raw reply body to parseResponse. parseResult
 * maps a decoded reply to a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildInfoByUcIdRequestTask extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        String urlString = RequestHelper.buildUrlForService(2, request.getRequestPath());        
        CacheableRequest cacheRequest = new CacheableRequest(context, urlString, request);
        
        cacheRequest.prepare();
        cacheRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject json = new JSONObject();
            // The id is read with getInt. If building the JSON fails, the exception is only logged
            // and the envelope is still sent as it stands.
            json.put("ucId", request.getInt("ucId"));
            clientParams.setData(json);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        cacheRequest.setBody(clientParams.toString());

        return parseResponse(request, cacheRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException{
        Bundle bundle = new Bundle();

        // A successful reply with null data yields an empty Bundle, so callers reading "guildInfo"
        // get null.
        if (response.isSuccess()) {
            JSONObject json = (JSONObject) response.data;
            if (json != null) {
                GuildInfo guildInfo = GuildInfo.parse(json);
                bundle.putParcelable("guildInfo", guildInfo);
            }
        }

        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
