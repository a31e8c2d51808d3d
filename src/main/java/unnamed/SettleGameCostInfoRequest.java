package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SettleGameCostInfoRequest extends BaseRequestOperation
{
	@Override
    public final Bundle execute(Context context, Request request)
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
            // Only the guild id is sent.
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
            JSONObject obj = (JSONObject)response.data;
            // When the data is null a success returns an empty bundle, without code or message.
            if(obj != null)
            {
                // A missing canCancel defaults to 0; the counts default to optInt's 0.
                localBundle.putInt("canCancel", obj.optInt("canCancel", 0));
                localBundle.putInt("consumeContributionCount", obj.optInt("consumeContributionCount"));
                localBundle.putInt("remainContributionCount", obj.optInt("remainContributionCount"));
                localBundle.putLong("code", response.getCode());
                localBundle.putString("msg", response.getMessage());
            }
        }
        // Failure throws with the server's code and message.
        if(!response.isSuccess())
            throw new RequestException(response.getMessage(), response.getCode());
        return localBundle;
    }
}
