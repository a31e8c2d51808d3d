/*
 * Loads one guild's privilege set from service 2. execute posts guildId in the client envelope and
 * hands the reply body to the inherited parseResponse, and parseResult stores Privilege.parse of
 * the reply data under "privilege".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildPrivilegeRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheRequest = new CacheableRequest(context, RequestHelper.buildUrlForService(2, request.getRequestPath()), request);
        cacheRequest.prepare();
        cacheRequest.configure();
        RequestEnvelope conEnv = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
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
            // Receivers read this with getParcelable("privilege"); the key is only present on
            // success, because the failure path below throws.
            bundle.putParcelable("privilege", Privilege.parse((JSONObject) response.data));
        }
        // Failure throws RequestException with the server's message and code rather than returning
        // the empty Bundle.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
