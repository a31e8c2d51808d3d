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
        String str = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest localCacheableRequest = new CacheableRequest(context, str, request);
        localCacheableRequest.prepare();
        localCacheableRequest.configure();
        RequestEnvelope localRequestEnvelope = RequestHelper.getClientParams(context);
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("guildId", request.getLong("guildId"));
            localRequestEnvelope.setData(localJSONObject);
        }
        catch(Exception localException)
        {
            Logger.logException(localException);
        }
        localCacheableRequest.setBody(localRequestEnvelope.toString());
        return parseResponse(request, localCacheableRequest.fetch().body);
    }

	@Override
    protected final Bundle parseResult(ApiResponse response)
        throws RequestException
    {
        Bundle localBundle = new Bundle();
        if(response.isSuccess())
        {
            JSONObject localJSONObject = (JSONObject)response.data;
            localBundle.putLong("code", response.getCode());
            localBundle.putString("msg", response.getMessage());
            // Code and message are always set on success; the list and page are set only when the
            // data is present.
            if(localJSONObject != null)
            {
                // The "gameList" key matches the delegate's bundleRecommendList.
                localBundle.putParcelableArrayList("gameList", GuildGameInfo.parse(localJSONObject));
                localBundle.putParcelable("page", PageInfo.parse(response.page));
            }
        }
        if(!response.isSuccess())
            throw new RequestException(response.getMessage(), response.getCode());
        return localBundle;
    }
}
