/*
 * Loads a page of guild army groups. Unlike the requests that call executeRequest, execute builds
 * the call itself. It creates a CacheableRequest for the URL from buildUrlForService(2, path) and
 * a client-params envelope whose data holds guildId and type, sets the envelope text as the body,
 * then fetches and passes the body to parseResponse. parseResult returns the group list under
 * "groupInfoList" and the page info under "page", or throws RequestException on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupInfoListRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildUrlForService(2, request.getRequestPath()), request);
        // prepare runs before configure, and both run before the body is set and fetched.
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("guildId", request.getLong("guildId"));
            jSONObject.put("type", request.getInt("type"));
            clientParams.setData(jSONObject);
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.debug(clientParams.toString(), new Object[0]);
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        Logger.debug(fetch.body, new Object[0]);
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            // The list is read from the "list" key of the data object through
            // JsonUtil.optJSONArray.
            bundle.putParcelableArrayList("groupInfoList", GuildGroupInfo.parseList(JsonUtil.optJSONArray((JSONObject) apiResponse.data, "list")));
            bundle.putParcelable("page", PageInfo.parse(apiResponse.page));
        }
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
