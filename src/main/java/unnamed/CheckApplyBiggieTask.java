/*
 * Asks the server whether the user with a given ucid can apply, and returns the answer as a
 * Bundle. fillRequest puts the path, both cache flags and the ucid on the Request. execute reads
 * the ucid back from the Request rather than the field, wraps it in the client envelope and posts
 * it. handleRequest passes the reply to parseResponse, which turns a success into code, message
 * and, when parsable, a CheckApplyBiggieInfo.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class CheckApplyBiggieTask extends BaseRequestTask {
    private long ucid;

    public CheckApplyBiggieTask(long ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/profile.auth.checkApplyBiggie");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(1800);
        request.put("ucid", this.ucid);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String buildUrlForService = RequestHelper.buildUrlForService(5, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildUrlForService, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject params = new JSONObject();
        // This relies on fillRequest having already put the ucid under the same key.
        long requestUcid = request.getLong("ucid");
        try {
            // The ucid is sent as a decimal string, not a JSON number; for example, 12345 goes out
            // as "12345".
            params.put("ucid", String.valueOf(requestUcid));
            clientParams.setData(params);
        } catch (Exception e) {
            Logger.error(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        return handleRequest(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws RequestException {
        if (apiResponse.isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            // Code and message are set even when rawJson is null or parse returns null, so callers
            // must test for key_bundle_result.
            if (apiResponse.rawJson != null) {
                CheckApplyBiggieInfo info = CheckApplyBiggieInfo.parse(apiResponse.rawJson);
                if (info != null) {
                    bundle.putParcelable("key_bundle_result", info);
                }
            }
            return bundle;
        }
        // Any non-success reply becomes a RequestException that carries the server's message and
        // code.
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
