package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the data as {"action": ..., "params": {...}} from the request's "action" string and its
 * "params" Bundle.
 */
public final class ActionParamsRequest extends BaseRequestOperation {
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
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put("action", paramRequest.getString("action"));
            Bundle localBundle = (Bundle) paramRequest.getParcelable("params");
            // With no "params" Bundle, the "params" key is left out rather than sent empty.
            if (localBundle != null) {
                JSONObject localJSONObject2 = new JSONObject();
                Iterator localIterator = localBundle.keySet().iterator();
                while (localIterator.hasNext()) {
                    String str = (String) localIterator.next();
                    // Bundle values go into the JSON as they are, one entry per key.
                    localJSONObject2.put(str, localBundle.get(str));
                }
                localJSONObject1.put("params", localJSONObject2);
            }
            localRequestEnvelope.setData(localJSONObject1);
        } catch (JSONException localJSONException) {
            Logger.error(localJSONException);
        }
        localCacheableRequest.setBody(localRequestEnvelope.toString());
        return parseResponse(paramRequest, localCacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse paramApiResponse)
            throws RequestException {
        Bundle localBundle = new Bundle();
        // The code is stored as a long under "code", unlike the int "result_state_code" in
        // ParamJsonRequest.
        localBundle.putLong("code", paramApiResponse.getCode());
        localBundle.putString("msg", paramApiResponse.getMessage());
        // The Bundle is built before this check, but on failure it is discarded and only the
        // exception reaches the caller.
        if (!paramApiResponse.isSuccessStatus()) {
            throw new RequestException(paramApiResponse.getMessage(),
                    paramApiResponse.getCode());
        }
        return localBundle;
    }
}
