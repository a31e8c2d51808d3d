/*
 * Searches groups by name with paging, in one envelope that carries the name as data and page and
 * size as pagination. The inherited parseResponse parses the response body.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupNameSearchRequest extends GuildSearchGameRequest {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        // The URL is built for service 3, like the other group requests.
        String requestPath = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestPath, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // If building the data throws, the error is only logged and the envelope is still
            // sent.
            jsonObject.put("name", request.getString("name"));
            envelope.setData(jsonObject);
            envelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            Logger.error(e);
        }

        cacheableRequest.setBody(envelope.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }
}
