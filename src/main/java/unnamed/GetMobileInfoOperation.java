/*
 * Requests the account's mobile info. fillRequest sets the API path and turns the memory cache off
 * and the data cache on. execute sends only the client envelope, with no data object, and hands
 * the body to handleRequest. parseResponse builds a Bundle with "code", "msg" and a nested
 * "key_bundle_result" Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GetMobileInfoOperation extends BaseRequestTask {

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/user.account.getMobileInfo");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(true);
    }

    @Override
    protected Bundle parseResponse(ApiResponse apidata) throws RequestException {
        // Non-success replies throw, so the code and message stored below come only from
        // successful replies.
        if (!apidata.isSuccess()) {
            throw new RequestException(apidata.getMessage(), apidata.getCode());
        }
        Bundle ret = new Bundle();
        Bundle result = new Bundle();

        ret.putLong("code", apidata.getCode());

        ret.putString("msg", apidata.getMessage());

        JSONObject json = (JSONObject) apidata.data;
        if (json != null) {
            String mobile = json.optString("mobile");
            // An absent or empty "mobile" leaves the nested result Bundle empty rather than
            // holding an empty string.
            if (!TextUtils.isEmpty(mobile)) {
                result.putString("mobile", mobile);
            }
        }

        ret.putParcelable("key_bundle_result", result);

        return ret;
    }

    @Override
    public Bundle execute(Context bundle, Request request) throws RequestException, NetworkException, ResponseException {
        String url = RequestHelper.buildUrlForService(1, request.getRequestPath());
        CacheableRequest cr = new CacheableRequest(bundle, url, request);
        cr.prepare();
        cr.configure();

        RequestEnvelope params = RequestHelper.getClientParams(bundle);
        cr.setBody(params.toString());
        NetworkResult.ResultData pdata = cr.fetch();
        return handleRequest(request, pdata.body);
    }
}
