/*
 * Runs one page of a keyword search over a guild's join applications. The constructor fixes guild,
 * keyword and page, and sets a page size of 10. fillRequest copies these into the Request, and
 * execute rebuilds the JSON data and pagination from that Request, not from the fields. The
 * fetched body goes to the inherited handleRequest. parseResponse turns a successful ApiResponse
 * into a Bundle, and throws otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JoinGuildSearchRequest extends BaseRequestTask {
    final long guildId;
    private String keyword;
    private int page;
    private int size;

    public JoinGuildSearchRequest(long guildId, String keyword, int page) {
        this.guildId = guildId;
        this.keyword = keyword;
        this.page = page;
        // Search pages always hold 10 entries, half the 20 used by the plain join list.
        this.size = 10;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/guild.todo.searchJoinGuild");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", this.guildId);
        request.put("keyword", this.keyword);
        request.put("page", this.page);
        request.put("size", this.size);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            JSONObject dataJsonObj = new JSONObject();
            dataJsonObj.put("guildId", request.getLong("guildId"));
            dataJsonObj.put("keyword", request.getString("keyword"));
            requestEnvelope.setData(dataJsonObj);
            // Paging goes into the envelope's pagination block, separate from the data object that
            // carries guildId and keyword.
            requestEnvelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        return handleRequest(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        if (response.isSuccess()) {
            Bundle bundle = new Bundle();
            // code and msg go into every successful result, including one where no list was
            // returned.
            bundle.putLong("code", (long) response.getCode());
            bundle.putString("msg", response.getMessage());
            JSONObject jSONObject = (JSONObject) response.data;
            if (jSONObject != null) {
                JSONArray optJSONArray = jSONObject.optJSONArray("list");
                // The parsed entries and the page info are set together, and only when data
                // contains a "list" array. Otherwise the Bundle holds just code and msg, so
                // readers must handle missing "key_bundle_result" and "key_page_info".
                if (optJSONArray != null) {
                    bundle.putParcelableArrayList("key_bundle_result", JoinGuildApproveInfo.parse(optJSONArray));
                    bundle.putParcelable("key_page_info", PageInfo.parse(response.page));
                }
            }
            return bundle;
        }
        throw new RequestException(response.getMessage(), response.getCode());
    }
}
