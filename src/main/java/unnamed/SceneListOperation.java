/*
 * Requests a list of scenes. It puts the request's sceneIds string in the client envelope data,
 * adds imei as a client extra and posts the envelope. The full raw response JSON comes back as the
 * data string in a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SceneListOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject params = new JSONObject();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            // sceneIds is passed on as one string, exactly as the request holds it, with no
            // splitting.
            params.put("sceneIds", request.getString("sceneIds"));
            envelope.setData(params);
            envelope.putClientExtra("imei", request.getString("imei"));
        } catch (JSONException e) {
            Logger.error(e);
        }

        cacheableRequest.setBody(envelope.toString());
        return this.parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("data", response.rawJson.toString());
        return bundle;
    }
}
