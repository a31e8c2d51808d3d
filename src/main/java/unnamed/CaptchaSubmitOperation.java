/*
 * Submits a captcha answer. It builds the URL from the request path and prepares and configures a
 * cacheable request. It then wraps sceneId, content, captcha and captchaKey in the client
 * envelope's data, adds imei as a client extra and posts the envelope. The whole raw response JSON
 * comes back as the data string in a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaSubmitOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject params = new JSONObject();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            params.put("sceneId", request.getString("sceneId"));
            params.put("content", request.getString("content"));
            params.put("captcha", request.getString("captcha"));
            params.put("captchaKey", request.getString("captchaKey"));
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
        // The raw JSON is returned unparsed, so callers read any fields from it themselves.
        bundle.putString("data", response.rawJson.toString());
        return bundle;
    }
}
