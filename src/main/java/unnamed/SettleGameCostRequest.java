package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SettleGameCostRequest extends BaseRequestOperation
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
            // A failure to put into JSON is logged only; the request still goes out with the data
            // set so far.
            localJSONObject.put("guildId", request.getLong("guildId"));
            localJSONObject.put("gameId", request.getLong("gameId"));
            localJSONObject.put("isCost", request.getInt("isCost"));
            localRequestEnvelope.setData(localJSONObject);
        }
        catch(Exception localException)
        {
            Logger.logException(localException);
        }
        localCacheableRequest.setBody(localRequestEnvelope.toString());
        // The response is parsed by parseResult.
        return parseResponse(request, localCacheableRequest.fetch().body);
    }

	@Override
    protected final Bundle parseResult(ApiResponse response)
        throws RequestException
    {
        Bundle localBundle = new Bundle();
        // Only code and message are returned; any other response data is ignored.
        if(response.isSuccess())
        {
            localBundle.putLong("code", response.getCode());
            localBundle.putString("msg", response.getMessage());
        }
        // A failed response throws with the server's message and code, never returning a bundle.
        if(!response.isSuccess())
            throw new RequestException(response.getMessage(), response.getCode());
        return localBundle;
    }
}
