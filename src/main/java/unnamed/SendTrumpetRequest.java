/*
 * Network operation that sends a guild trumpet: it posts the guild id, message content and target
 * id list inside the client-parameter envelope and hands the reply to parseResponse. Its
 * parseResult override builds no Bundle and returns null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SendTrumpetRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest r = new CacheableRequest(context, url, request);
        r.prepare();
        r.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try {
            data.put("guildId", request.getLong("guildId"));
            data.put("content", request.getString("content"));
            // targetIds arrives as the JSON string written by GuildTrumpetManager.sendTrumpet and
            // is parsed back so the body holds a JSON array rather than a string.
            data.put("targetIds", new JSONArray(request.getString("targetIds")));
            envelope.setData(data);
        } catch (JSONException e) {
        }
        r.setBody(envelope.toString());
        return this.parseResponse(request, r.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        return null;
    }
}
