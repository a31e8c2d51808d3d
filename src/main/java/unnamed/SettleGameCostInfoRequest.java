/*
 * Request operation that posts the request's guildId inside the client parameter envelope to a URL
 * built for service 2 and the request path. parseResult copies canCancel,
 * consumeContributionCount, remainContributionCount, code and msg into a Bundle.
 */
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
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest httpRequest = new CacheableRequest(context, url, request);
        // The HTTP request is prepared and configured before the body is set and fetched.
        httpRequest.prepare();
        httpRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try
        {
            data.put("guildId", request.getLong("guildId"));
            envelope.setData(data);
        }
        catch(Exception e)
        {
            // A failure while building the data is logged, and the envelope is still sent,
            // possibly without data.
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
            JSONObject data = (JSONObject)response.data;
            // A success response with null data returns an empty bundle, with no code or msg.
            if(data != null)
            {
                // Missing fields read as 0; canCancel gives that default explicitly.
                result.putInt("canCancel", data.optInt("canCancel", 0));
                result.putInt("consumeContributionCount", data.optInt("consumeContributionCount"));
                result.putInt("remainContributionCount", data.optInt("remainContributionCount"));
                result.putLong("code", response.getCode());
                result.putString("msg", response.getMessage());
            }
        }
        // Any non-success response throws RequestException with the server's message and code, so
        // callers get a bundle only on success.
        if(!response.isSuccess())
            throw new RequestException(response.getMessage(), response.getCode());
        return result;
    }
}
