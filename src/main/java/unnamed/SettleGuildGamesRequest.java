/*
 * Network operation that posts a guild id and a JSON array of game ids. execute builds the service
 * URL and a cacheable request, puts the data into the client-parameter envelope, fetches, and
 * hands the reply body to parseResponse. parseResult turns a decoded response into the result
 * bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Submits a set of game ids for a guild; the reply carries no data, only code and msg.
 */
public final class SettleGuildGamesRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(final Context context, final Request request) throws RequestException,
            ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheRequest = new CacheableRequest(context, requestUrl, request);
        cacheRequest.prepare();
        cacheRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject jo = new JSONObject();
        try {
            jo.put("guildId", request.getLong("guildId"));
            // "gameIds" must hold a JSON array string; if it does not parse, the error is logged
            // and the body is sent without data.
            jo.put("gameIds", new JSONArray(request.getString("gameIds")));
            envelope.setData(jo);
        } catch (Exception e) {
            Logger.logError(e);
        }

        // The envelope is serialized even when setData was skipped, so a gameIds value that fails
        // to parse still sends a request.
        cacheRequest.setBody(envelope.toString());

        NetworkResult.ResultData reply = cacheRequest.fetch();

        return parseResponse(request, reply.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        // On success the bundle carries the reply's code under "code" and its message under "msg".
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
        }
        // Failure throws, so a returned bundle always means success.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
