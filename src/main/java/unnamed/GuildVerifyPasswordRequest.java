/*
 * Submits a guild password for checking and reports the server's answer as a Bundle. execute wraps
 * the encoded password and the guild id in the client-parameter envelope and posts it through a
 * prepared and configured CacheableRequest. It then logs the raw reply and passes it to
 * parseResponse. parseResult throws a RequestException with the server's message and code for a
 * non-success status, and otherwise returns them under code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildVerifyPasswordRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        // Sends a guild password for verification; the password is passed through ToastUtil.encrypt
        // before it goes into the body.
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", ToastUtil.encodePassword(request.getString("password")));
            jsonObject.put("guildId", request.getLong("guildId"));
            clientParams.setData(jsonObject);
        } catch (Exception e) {
            // A JSON failure is only logged, so the call still posts the envelope even if setData
            // never ran.
            Logger.log(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData resultData = cacheableRequest.fetch();
        Logger.log(resultData.body, new Object[0]);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        if (!response.isSuccessStatus()) {
            throw new RequestException(response.getMessage(), response.getCode());
        } else {
            // On success the bundle echoes the server's own code and message for the caller to
            // inspect.
            int resultCode = response.getCode();
            String msg = response.getMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("code",resultCode);
            bundle.putString("msg", msg);
            return bundle;
        }
    }
}
