/*
 * Asks the server to reset the guild password. fillRequest sets the API path with the memory cache
 * off and the data cache on. execute posts only the client envelope, with no data object, and
 * passes the body to handleRequest. parseResponse returns "code", "msg" and a nested
 * "key_bundle_result" Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ResetGuildPasswordOperation extends BaseRequestTask {

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.password.reset");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(true);
    }

    @Override
    protected Bundle parseResponse(ApiResponse apidata) throws RequestException {
        // Non-success replies throw with the server's message and code instead of producing a
        // Bundle.
        if (!apidata.isSuccess()) {
            throw new RequestException(apidata.getMessage(), apidata.getCode());
        }
        Bundle ret = new Bundle();
        Bundle result = new Bundle();

        ret.putLong("code", apidata.getCode());

        ret.putString("msg", apidata.getMessage());

        JSONObject json = (JSONObject) apidata.data;
        if (json != null) {
            String newPassword = json.optString("newPassword");
            // Only a non-empty "newPassword" from the data object is copied, so an empty or absent
            // one leaves the nested Bundle empty.
            if (!TextUtils.isEmpty(newPassword)) {
                result.putString("newPassword", newPassword);
            }
        }

        ret.putParcelable("key_bundle_result", result);

        return ret;
    }

    @Override
    public Bundle execute(Context bundle, Request request) throws RequestException, NetworkException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cr = new CacheableRequest(bundle, url, request);
        cr.prepare();
        cr.configure();

        RequestEnvelope params = RequestHelper.getClientParams(bundle);
        cr.setBody(params.toString());
        NetworkResult.ResultData pdata = cr.fetch();
        return handleRequest(request, pdata.body);
    }
}
