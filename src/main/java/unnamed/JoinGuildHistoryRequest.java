/*
 * Fetches one page of join records for a guild from /api/guild.member.joinGuildHistory. The
 * constructor fixes the guild id and page number, with a page size of 20. fillRequest sets the
 * path and turns off memory and data caching. execute sends guildId plus pagination through a
 * CacheableRequest and passes the body to handleRequest. parseResponse turns the reply into a
 * nested Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class JoinGuildHistoryRequest extends BaseRequestTask {
    private long guildId;
    private int pageNum;
    private int pageSize;

    public JoinGuildHistoryRequest(long guildId, int pageNum) {
        this.guildId = guildId;
        this.pageNum = pageNum;
        pageSize = 20;
    }

    @Override
    protected final void fillRequest(Request request) {
        // request not cached
        request.setRequestPath("/api/guild.member.joinGuildHistory");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            NetworkException, ResponseException {

        String requestUrl = RequestHelper.buildUrlForService(2,
                request.getRequestPath());

        // initial cache
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        // request envelope
        JSONObject data = new JSONObject();
        // On a JSONException the body is never set, yet fetch below still runs.
        try {
            data.put("guildId", guildId);
            RequestEnvelope envelope = RequestHelper.getClientParams(context);
            envelope.setData(data);
            envelope.setPagination(pageNum, pageSize, "");

            cacheableRequest.setBody(envelope.toString());
        } catch (JSONException e) {
        }

        NetworkResult.ResultData resultData = cacheableRequest.fetch();
        return handleRequest(request, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws RequestException {
        // A failed reply throws before any Bundle is built.
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }

        // Results go into innerBundle under "key_bundle_result", while the outer Bundle also
        // carries "code". When data is null, innerBundle is empty but is still stored.
        Bundle bundle = new Bundle();
        Bundle innerBundle = new Bundle();
        JSONObject object = (JSONObject) apiResponse.data;
        if (object != null) {
            // optInt gives 0 when "todayCount" is absent.
            innerBundle.putInt("todayCount", object.optInt("todayCount"));
            ArrayList<InRecordInfo> inRecordInfos = InRecordInfo.parseList(object
                    .optJSONArray("list"));
            innerBundle.putParcelableArrayList("list", inRecordInfos);
            // Paging comes from the reply's page part, not from its data object.
            PageInfo pageInfo = PageInfo.parse(apiResponse.page);
            innerBundle.putParcelable("page", pageInfo);
        }
        bundle.putParcelable("key_bundle_result", innerBundle);
        bundle.putLong("code", apiResponse.getCode());
        return bundle;
    }
}
