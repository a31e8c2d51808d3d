/*
 * Checks a guild password with the server. execute puts the request's "guildId" and password into
 * the client envelope, sends it through a prepared and configured CacheableRequest, and passes the
 * body to parseResponse. parseResult returns the server's message under "message".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证联盟密码
 */
public final class VerifyGuildPasswordOperation extends BaseRequestOperation {

    @Override
    protected Bundle parseResult(ApiResponse apidata) throws RequestException {
        Bundle ret = new Bundle();
        // A non-success status throws with the server's message and code, so "message" is only
        // filled for successful checks.
        if (!apidata.isSuccessStatus()) {
            throw new RequestException(apidata.getMessage(), apidata.getCode());
        }
        try {
            ret.putString("message", apidata.getMessage());
        } catch (Exception e) {
            Logger.error(e);
        }

        return ret;
    }

    @Override
    public Bundle execute(Context context, Request rataParem) throws RequestException, ResponseException {
        // The URL comes from the request path, so the caller's Request must already carry it.
        String url = RequestHelper.buildUrlForService(2, rataParem.getRequestPath());
        CacheableRequest r = new CacheableRequest(context, url, rataParem);
        r.prepare();
        r.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", rataParem.getLong("guildId"));
            // The password is sent encoded by ToastUtil.encodePassword, never as plain text.
            data.put("password", ToastUtil.encodePassword(rataParem.getString("password")));
            params.setData(data);
        } catch (JSONException ignored) {
        }
        r.setBody(params.toString());
        NetworkResult.ResultData pdata = r.fetch();
        return parseResponse(rataParem, pdata.body);
    }
}
