/*
 * Network operation that fetches the games a guild can choose from. It sends the request's guildId
 * in a client envelope to service 2. It turns the reply into a Bundle with code, msg, a "gameList"
 * of GuildGameInfo and a "page" PageInfo. A failed reply becomes a RequestException instead of a
 * Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public class GuildCandidateGameListRequest extends BaseRequestOperation
{
	@Override
    public Bundle execute(Context context, Request request)
		throws RequestException, ResponseException
    {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        // prepare and configure run before the body is set and fetch is called, in the same order
        // as the member detail request.
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try
        {
            data.put("guildId", request.getLong("guildId"));
            envelope.setData(data);
        }
        catch(Exception e)
        {
            Logger.logException(e);
        }
        cacheableRequest.setBody(envelope.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

	@Override
    protected final Bundle parseResult(ApiResponse response)
        throws RequestException
    {
        Bundle bundle = new Bundle();
        if(response.isSuccess())
        {
            JSONObject data = (JSONObject)response.data;
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            // Code and message are always set on success; the list and page are set only when the
            // data is present.
            if(data != null)
            {
                // The "gameList" key matches the delegate's bundleRecommendList.
                bundle.putParcelableArrayList("gameList", GuildGameInfo.parse(data));
                bundle.putParcelable("page", PageInfo.parse(response.page));
            }
        }
        // On failure the server's message and code go into the exception, and the bundle built
        // above is discarded.
        if(!response.isSuccess())
            throw new RequestException(response.getMessage(), response.getCode());
        return bundle;
    }
}
