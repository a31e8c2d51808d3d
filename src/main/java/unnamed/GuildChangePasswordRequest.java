/*
 * Sends a guild password change and turns the server reply into a Bundle. execute builds the URL
 * for the request path, prepares and configures a CacheableRequest, and wraps a JSON body in the
 * client-parameter envelope. It then fetches, logs the raw reply and hands it to the base class's
 * parseResponse. parseResult, an override of the base class, maps a successful ApiResponse to a
 * code and message and throws for any other status.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildChangePasswordRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject jsonObject = new JSONObject();
            // oriPassword is sent only when it is non-empty, so a request without it posts just
            // the new password and the guild id.
            if (!StringUtil.isEmpty(request.getString("oriPassword"))) {
                jsonObject.put("oriPassword", request.getString("oriPassword"));
            }
            // Unlike the verify request, newPassword is put in plain form without ToastUtil.encrypt.
            jsonObject.put("newPassword", request.getString("newPassword"));
            jsonObject.put("guildId", request.getLong("guildId"));
            clientParams.setData(jsonObject);
        } catch (Exception e) {
            Logger.log(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData resultData = cacheableRequest.fetch();
        Logger.log(resultData.body, new Object[0]);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        // A non-success status becomes a RequestException carrying the server's message and code.
        if (!response.isSuccessStatus()) {
            throw new RequestException(response.getMessage(), response.getCode());
        } else {
            int resultCode = response.getCode();
            String msg = response.getMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("code",resultCode);
            bundle.putString("msg", msg);
            return bundle;
        }
    }
}
