/*
 * Loads one page of a guild's join applications. execute puts guildId into the envelope data and
 * the page and size from the Request into pagination, posts it, and hands the body to the
 * inherited parseResponse. parseResult maps a successful ApiResponse to a Bundle, or throws.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class JoinGuildApproveListRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("guildId", request.getLong("guildId"));
            requestEnvelope.setData(jSONObject);
            requestEnvelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            // response.data is cast to JSONObject and its "list" array is parsed. The "dataList"
            // key is only set when that parse returns a list.
            ArrayList<JoinGuildApproveInfo> parse = JoinGuildApproveInfo.parse(ToastUtil.getJsonArray((JSONObject) response.data, "list"));
            if (parse != null) {
                bundle.putParcelableArrayList("dataList", parse);
            }
            // Page info is stored on every success, whether or not a list was parsed.
            bundle.putParcelable("page", PageInfo.parse(response.page));
            return bundle;
        }
        // A failure throws RequestException with the server's message and code, so no partial
        // Bundle is returned.
        throw new RequestException(response.getMessage(), response.getCode());
    }
}
