/*
 * Searches a guild's members by keyword, one page at a time. execute sends guildId and keyword as
 * data, with page and size from the Request as pagination. parseResult turns the reply's "list"
 * into GuildMemberInfo objects under "memberList" and the reply's paging into "page", and it
 * throws RequestException when the reply fails.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MemberListRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2,
                request.getRequestPath());

        // initial cache
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        // request envelope
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            JSONObject data = new JSONObject();

            data.put("guildId", request.getLong("guildId"));
            data.put("keyword", request.getString("keyword"));
            envelope.setData(data);

            // page and size are passed through unchanged from the Request.
            envelope.setPagination(request.getInt("page"),
                    request.getInt("size"), "");
        } catch (Exception e) {
            // The exception is logged and the envelope is sent anyway, possibly without data or
            // pagination.
            Logger.e(e);
        }

        Logger.d(envelope.toString(), new Object[0]);

        cacheableRequest.setBody(envelope.toString());

        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        Logger.d(resultData.body, new Object[0]);

        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject object = (JSONObject) apiResponse.data;

            // A successful reply with null data gives a Bundle with neither "memberList" nor
            // "page".
            if (object != null) {
                ArrayList<GuildMemberInfo> memberInfoArrayList = GuildMemberInfo.parse(object
                        .optJSONArray("list"));

                bundle.putParcelableArrayList("memberList", memberInfoArrayList);

                // Paging is read from apiResponse.page, which is separate from the data object.
                PageInfo pageInfo = PageInfo.parse(apiResponse.page);
                bundle.putParcelable("page", pageInfo);
            }
        }

        // This throw is what a failed reply leads to instead of returning a Bundle.
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        return bundle;
    }
}
