/*
 * Posts a decision on join applications. execute copies guildId, ids, result and isBlack from the
 * Request into the envelope data, posts it, and hands the response body to the inherited
 * parseResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinGuildApprovalRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("guildId", request.getLong("guildId"));
            // ids goes out as the same string it was stored as, not as a JSON array.
            jSONObject.put("ids", request.getString("ids"));
            jSONObject.put("result", request.getInt("result"));
            jSONObject.put("isBlack", request.getInt("isBlack"));
            requestEnvelope.setData(jSONObject);
        } catch (JSONException e) {
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            // Success carries no payload, so the caller gets an empty Bundle. A failure throws
            // RequestException with the server's message and code.
            return bundle;
        }
        throw new RequestException(response.getMessage(), response.getCode());
    }
}
