package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same body as ActionParamsRequest, but it uses service 1's sibling id 3 and can add a ucid to the
 * client block.
 */
public final class ActionParamsUcidRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context paramContext, Request paramRequest)
            throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(
                paramContext,
                RequestHelper.buildUrlForService(3, paramRequest.getRequestPath()),
                paramRequest);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(paramContext);

        try {
            JSONObject jsonDate = new JSONObject();
            jsonDate.put("action", paramRequest.getString("action"));
            Bundle actionParams = (Bundle) paramRequest.getParcelable("params");

            if (actionParams != null) {
                JSONObject localJSONObject2 = new JSONObject();
                Iterator _it = actionParams.keySet().iterator();

                while (_it.hasNext()) {
                    String itKey = (String) _it.next();
                    localJSONObject2.put(itKey, actionParams.get(itKey));
                }

                jsonDate.put("params", localJSONObject2);
            }

            // The ucid goes into the envelope's "client" object, not into the action data, and
            // only when the request carries one.
            if (paramRequest.contains("ucid")) {
                requestEnvelope.getJSONObject("client").put("ucid", paramRequest.getLong("ucid"));
            }

            requestEnvelope.setData(jsonDate);
        } catch (JSONException jsonE) {
            Logger.error(jsonE);
        }

        cacheableRequest.setBody(requestEnvelope.toString());
        return parseResponse(paramRequest, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse paramApiResponse) throws RequestException {
        Bundle localBundle = new Bundle();
        localBundle.putLong("code", paramApiResponse.getCode());
        localBundle.putString("msg", paramApiResponse.getMessage());

        // Non-success statuses throw, so the code and message Bundle is returned only for success.
        if (!paramApiResponse.isSuccessStatus())
            throw new RequestException(paramApiResponse.getMessage(), paramApiResponse.getCode());

        return localBundle;
    }
}
