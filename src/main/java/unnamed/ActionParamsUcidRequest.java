/*
 * Sends an action call to service 3, as ActionParamsRequest does. It also copies an optional
 * "ucid" into the envelope's client block before the data is attached. A cacheable request is
 * prepared and configured, the envelope with action and params is posted as the body, and the
 * reply is decoded through the inherited parseResponse. parseResult returns the code and message
 * or throws on a failure status.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionParamsUcidRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(
                context,
                RequestHelper.buildUrlForService(3, request.getRequestPath()),
                request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);

        try {
            JSONObject data = new JSONObject();
            data.put("action", request.getString("action"));
            Bundle actionParams = (Bundle) request.getParcelable("params");

            // Without a "params" bundle, the data holds only "action" and no "params" key.
            if (actionParams != null) {
                JSONObject paramsJson = new JSONObject();
                Iterator keyIterator = actionParams.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    // Values keep their bundle types, so a long stays numeric in the JSON.
                    paramsJson.put(key, actionParams.get(key));
                }

                data.put("params", paramsJson);
            }

            // The ucid is read as a long and written into the existing client object, replacing
            // any ucid already there.
            if (request.contains("ucid")) {
                // If getJSONObject throws JSONException here, the catch skips setData, and the
                // body goes out without data.
                requestEnvelope.getJSONObject("client").put("ucid", request.getLong("ucid"));
            }

            requestEnvelope.setData(data);
        } catch (JSONException e) {
            Logger.error(e);
        }

        cacheableRequest.setBody(requestEnvelope.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle result = new Bundle();
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());

        // The bundle is built first but is only returned on success; otherwise the caller gets a
        // RequestException with the same code and message.
        if (!response.isSuccessStatus())
            throw new RequestException(response.getMessage(), response.getCode());

        return result;
    }
}
