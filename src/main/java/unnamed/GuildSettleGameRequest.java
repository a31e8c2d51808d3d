/*
 * Network operation that fetches a guild's settled games, following the same build, post and parse
 * sequence as GuildSearchGameRequest but with only the guild id in the body. The parsed list goes
 * under "settleGameList" with page info under "page"; a failed response becomes a RequestException
 * carrying its message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public class GuildSettleGameRequest extends BaseRequestOperation {

    private static final String TAG = GuildSettleGameRequest.class.getSimpleName();

    @Override
    public final Bundle execute(final Context context, final Request request) throws RequestException,
            ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheRequest = new CacheableRequest(context, requestUrl, request);
        cacheRequest.prepare();
        cacheRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject jo = new JSONObject();
        // A failure while building the body is logged and the request still goes out.
        try {
            jo.put("guildId", request.getLong("guildId"));
            envelope.setData(jo);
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
            // With no data object only code and msg are set, leaving the list and page keys
            // absent.
            if(body != null) {
                bundle.putParcelableArrayList("settleGameList", GuildGameInfo.parse(body));
                bundle.putParcelable("page", PageInfo.parse(response.page));
            }
        }
        // Checked after the success branch, so a failed response never returns a bundle.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
