/*
 * Fetches basic profile data for one ucid and returns the user name and avatar as a BaseUserInfo,
 * which onResult then hands to postCacheUpdate. fillRequest stores the ucid with both caches on.
 * execute reads it back and sends it as a string, along with fixed needAddress and typeId values.
 * parseResponse reads only the "basic" object and throws on a non-success reply.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UserInfoTask extends BaseRequestTask {
    final long ucid;

    public UserInfoTask(long ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.basic.getUserInfo");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(1800);
        request.put("ucid", this.ucid);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String buildUrlForService = RequestHelper.buildUrlForService(1, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildUrlForService, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject params = new JSONObject();
        // The ucid is taken from the Request, where fillRequest put it, not from the field.
        long requestUcid = request.getLong("ucid");
        try {
            // needAddress and typeId are the same on every call; only ucid varies.
            params.put("needAddress", false);
            params.put("typeId", 0);
            // Sent as a decimal string; for example, 987 becomes "987".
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
            JSONObject data = (JSONObject) apiResponse.data;
            if (data != null) {
                BaseUserInfo baseUserInfo = new BaseUserInfo();
                JSONObject basic = data.optJSONObject("basic");
                // key_bundle_result is set only when "basic" exists; a missing userName or
                // customAvatar gives an empty string.
                if (basic != null) {
                    baseUserInfo.setName(basic.optString("userName"));
                    baseUserInfo.setLogoUrl(basic.optString("customAvatar"));
                    bundle.putParcelable("key_bundle_result", baseUserInfo);
                }
            }
            return bundle;
        }
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }

    @Override
    public final void onResult(Bundle bundle) {
        // If the Bundle has no key_bundle_result, for example because the reply had no data or no
        // "basic", the cache update is skipped.
        BaseUserInfo baseUserInfo = (BaseUserInfo) bundle.getParcelable("key_bundle_result");
        if (baseUserInfo != null) {
            postCacheUpdate(baseUserInfo);
        }
    }
}
