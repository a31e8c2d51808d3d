/*
 * Sends an action call to service 1: it builds a cacheable HTTP request for the request's path,
 * wraps the action name and an optional params bundle as JSON data inside the client envelope,
 * posts it, and turns the reply into a code/message bundle. The request is prepared and configured
 * before its body is set. The fetched body goes to the inherited parseResponse, and parseResult
 * maps the decoded response.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionParamsRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context,
                RequestHelper.buildUrlForService(1,
                        request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            // A missing "action" gives null here, and org.json's put with a null value removes the
            // key rather than throwing.
            data.put("action", request.getString("action"));
            Bundle actionParams = (Bundle) request.getParcelable("params");
            if (actionParams != null) {
                JSONObject paramsJson = new JSONObject();
                // Each bundle entry is copied under the same key, so params {id=5, name="a"}
                // become "params":{"id":5,"name":"a"}.
                Iterator keyIterator = actionParams.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    paramsJson.put(key, actionParams.get(key));
                }
                data.put("params", paramsJson);
            }
            envelope.setData(data);
        } catch (JSONException e) {
            Logger.error(e);
        }
        cacheableRequest.setBody(envelope.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response)
            throws RequestException {
        // On a failure status this bundle is dropped and the same code and message travel in the
        // exception instead.
        Bundle result = new Bundle();
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());
        if (!response.isSuccessStatus()) {
            throw new RequestException(response.getMessage(),
                    response.getCode());
        }
        return result;
    }
}
