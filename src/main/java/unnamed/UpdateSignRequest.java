/*
 * Updates the user's signature. fillRequest stores it on the Request with memory caching off and a
 * retry time of 3. execute reads it back and posts it to the URL from buildUrl. parseResponse
 * throws on failure, and on success returns code, msg and the server's "sign" string.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UpdateSignRequest extends BaseRequestTask {

    private String sign;

    /**
     * @param sign 我的签名
     */
    public UpdateSignRequest(String sign) {
        this.sign = sign;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateSign");
        // Data caching is left unset, so Request's default applies.
        request.setMemoryCacheEnabled(false);
        request.setRetryTime(3);
        request.put("sign", sign);
    }


    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        String signStr = request.getString("sign");
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject params = new JSONObject();
        try {
            params.put("sign", signStr);
            // With no client params the body is never set, but fetch still runs.
            if (envelope != null) {
                envelope.setData(params);
                cacheableRequest.setBody(envelope.toString());
            }
        } catch (Exception e) {
            Logger.debug("UserInfoEditSignRequestTask#execute", e);
        }
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return handleRequest(request, result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        } else {
            Bundle result = new Bundle();
            result.putInt("code", response.getCode());
            result.putString("msg", response.getMessage());
            Object data = response.data;
            if (data != null) {
                // The string form of the data becomes "sign", whatever the data is; a JSON object,
                // for example, is stored as its JSON text.
                result.putString("sign", data.toString());
            }
            return result;
        }
    }
}
