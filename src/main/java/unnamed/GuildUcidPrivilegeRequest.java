/*
 * Loads the privileges of one guild member, given by ucid, from service 2. It returns them
 * together with that ucid so a receiver can tell which member the result belongs to. execute
 * records the ucid on the instance before sending, and parseResult reads it back.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildUcidPrivilegeRequest extends BaseRequestOperation {
    /**
     * Carries the ucid from execute to parseResult, which receives only the ApiResponse; it holds
     * 0 until execute has read it.
     */
    private long ucid;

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
            data.put("ucid", request.getLong("ucid"));
            // Set only after both JSON puts succeed; if reading guildId or ucid throws first, the
            // field keeps its earlier value.
            this.ucid = request.getLong("ucid");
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
            JSONObject jsonObject = (JSONObject) response.data;
            // A successful reply with null data yields an empty Bundle, with neither privilege nor
            // ucid.
            if (jsonObject != null) {
                bundle.putParcelable("privilege", Privilege.parse(jsonObject));
                bundle.putLong("ucid", ucid);
            }
        }

        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
