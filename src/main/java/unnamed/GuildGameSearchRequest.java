/*
 * Searches a guild group's games by keyword and page. execute builds its own CacheableRequest on
 * buildUrlForService(2, path) and puts guildId, groupId and kwds into the client-params envelope.
 * It sets pagination from the Request's page and size, sends the envelope text and hands the
 * fetched body to parseResponse. parseResult follows the game list request but stores results
 * under "searchGameList".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildGameSearchRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildUrlForService(2, request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("guildId", request.getLong("guildId"));
            jSONObject.put("groupId", request.getLong("groupId"));
            jSONObject.put("kwds", request.getString("kwds"));
            clientParams.setData(jSONObject);
            // Pagination is set last, so if reading page or size throws, the envelope keeps its
            // data but has no pagination. If an id or the keyword throws, it has neither.
            clientParams.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            // Failures are only logged as warnings, and the request is still fetched.
            Logger.warn(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject jSONObject = (JSONObject) apiResponse.data;
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            // Results and page info are added only for non-null data, while code and msg are
            // present on every success.
            if (jSONObject != null) {
                bundle.putParcelableArrayList("searchGameList", GuildGameInfo.parse(jSONObject));
                bundle.putParcelable("page", PageInfo.parse(apiResponse.page));
            }
        }
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
