/*
 * Request operation that posts guildId, gameId and the isCost flag in the client envelope to a URL
 * built for service 2 and the request path. On success it returns only the response code and
 * message, and it throws otherwise.
 */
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
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest httpRequest = new CacheableRequest(context, url, request);
        httpRequest.prepare();
        httpRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try
        {
            data.put("guildId", request.getLong("guildId"));
            data.put("gameId", request.getLong("gameId"));
            // isCost is read from the request as an int and sent as a number.
            data.put("isCost", request.getInt("isCost"));
            envelope.setData(data);
        }
        catch(Exception e)
        {
            // Errors while filling the data are logged only, and the body is sent anyway.
            Logger.logException(e);
        }
        httpRequest.setBody(envelope.toString());
        return parseResponse(request, httpRequest.fetch().body);
    }

	@Override
    protected final Bundle parseResult(ApiResponse response)
        throws RequestException
    {
        Bundle result = new Bundle();
        if(response.isSuccess())
        {
            result.putLong("code", response.getCode());
            result.putString("msg", response.getMessage());
        }
        // A non-success response throws RequestException carrying the server message and code.
        if(!response.isSuccess())
            throw new RequestException(response.getMessage(), response.getCode());
        return result;
    }
}
