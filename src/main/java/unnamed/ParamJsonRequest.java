package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * Sends the raw JSON string from "param_json" as the envelope data, and returns the response data
 * as a string.
 */
public final class ParamJsonRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context paramContext, Request paramRequest)
            throws RequestException, ResponseException {
        CacheableRequest localCacheableRequest = new CacheableRequest(paramContext,
                RequestHelper.buildUrlForService(1,
                        paramRequest.getRequestPath()), paramRequest);
        localCacheableRequest.prepare();
        localCacheableRequest.configure();
        RequestEnvelope localRequestEnvelope = RequestHelper.getClientParams(paramContext);
        try {
            // If "param_json" does not parse, the exception is only logged, and the envelope is
            // sent with just the client params and no data.
            JSONObject localJSONObject = new JSONObject(paramRequest.getString("param_json"));
            localRequestEnvelope.setData(localJSONObject);
            Logger.info(localJSONObject.toString(), new Object[0]);
        } catch (Exception localException) {
            Logger.warn(localException);
        }
        localCacheableRequest.setBody(localRequestEnvelope.toString());
        return parseResponse(paramRequest, localCacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse paramApiResponse)
            throws RequestException {
        // A non-success status becomes a RequestException carrying the server code and message, so
        // callers never get a Bundle for it.
        if (!paramApiResponse.isSuccessStatus()) {
            throw new RequestException(paramApiResponse.getMessage(),
                    paramApiResponse.getCode());
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("result_msg", paramApiResponse.getMessage());
        localBundle.putInt("result_state_code", paramApiResponse.getCode());
        localBundle.putString("result_data", paramApiResponse.data.toString());
        return localBundle;
    }
}
