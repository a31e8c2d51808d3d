/*
 * Saves a GuildInfo through the guild service. execute builds the URL from the request path for
 * service 2, prepares and configures a CacheableRequest, puts the guild info's JSON into the
 * client-params envelope as the body, and hands the fetched body to the inherited parseResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildInfoSaveRequest extends BaseRequestOperation {
    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle result = new Bundle();
        // A successful reply carries no payload, so an empty Bundle is returned; otherwise the
        // server message and code are thrown as a RequestException.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return result;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest buildHttpRequest = new CacheableRequest(context, requestUrl, request);
        buildHttpRequest.prepare();
        buildHttpRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        // A missing or unconvertible guildInfo is only logged, and the envelope is still sent
        // without data.
        try {
            GuildInfo info = (GuildInfo) request.getParcelable("guildInfo");
            JSONObject json = info.toJsonObject();
            envelope.setData(json);
        } catch (Exception e) {
            Logger.logError(e);
        }
        buildHttpRequest.setBody(envelope.toString());
        NetworkResult.ResultData response = buildHttpRequest.fetch();
        return parseResponse(request, response.body);
    }
}
