/*
 * Network operation that searches games for a guild: it builds the URL from the request path,
 * wraps client parameters around a JSON body of guild id, keywords and paging, posts it and turns
 * the reply into a Bundle. parseResult puts the code, the message, the parsed game list under
 * "searchGameList" and page info under "page", or throws RequestException when the response is not
 * a success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public class GuildSearchGameRequest extends BaseRequestOperation {

    @Override
    public Bundle execute(final Context context, final Request request) throws RequestException,
            ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheRequest = new CacheableRequest(context, requestUrl, request);
        cacheRequest.prepare();
        cacheRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject jo = new JSONObject();
        // Any exception while filling the body is only logged, and the request is still sent with
        // whatever the envelope holds at that point.
        try {
            jo.put("guildId", request.getLong("guildId"));
            jo.put("kwds", request.getString("kwds"));
            envelope.setData(jo);
            envelope.setPagination(request.getInt("page"), request.getInt("size"),"");
        } catch (Exception e) {
            Logger.logError(e);
        }

        cacheRequest.setBody(envelope.toString());
        NetworkResult.ResultData reply = cacheRequest.fetch();

        return parseResponse(request, reply.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        JSONObject body;
        if (response.isSuccess()) {
            body = (JSONObject) response.data;
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            // With a null data object the bundle carries only code and msg, so readers must allow
            // a missing list and page.
            if(body != null) {
                bundle.putParcelableArrayList("searchGameList", GuildGameInfo.parse(body));
                bundle.putParcelable("page", PageInfo.parse(response.page));
            }
        }
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
