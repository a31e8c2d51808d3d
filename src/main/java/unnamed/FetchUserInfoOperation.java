/*
 * Loads a user's basic profile from service 1 and returns it as a BaseUserInfo Parcelable in a
 * Bundle. execute sends the requested ucid with needAddress false and typeId 0 in the
 * client-parameter envelope. parseResult does not throw on a failed status: it always copies code
 * and msg, so callers must check code themselves.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class FetchUserInfoOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        // Unlike the friend operations, which use service 3, this one builds its URL for service
        // 1.
        String path = RequestHelper.buildUrlForService(1, request.getRequestPath());
        CacheableRequest req = new CacheableRequest(context, path, request);
        req.prepare();
        req.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject json = new JSONObject();
        long ucid = request.getLong("ucid");
        try {
            json.put("needAddress", false);
            json.put("typeId", 0);
            // Here the ucid is sent as a string, while the friend operations send it as a number.
            json.put("ucid", String.valueOf(ucid));
            envelope.setData(json);
        } catch (Exception e) {
            Logger.error(e);
        }
        req.setBody(envelope.toString());
        NetworkResult.ResultData data = req.fetch();
        return parseResponse(request, data.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        bundle.putLong("code", apiResponse.getCode());
        bundle.putString("msg", apiResponse.getMessage());
        // The data may be null, for example on a failed call. Then only code and msg are returned.
        JSONObject responseData = (JSONObject) apiResponse.data;
        if (responseData != null) {
            JSONObject basic;
            BaseUserInfo info = new BaseUserInfo();
            basic = responseData.optJSONObject("basic");
            // user_info is added only when a basic object exists, so readers must handle a missing
            // key. Missing userName or customAvatar values become empty strings through optString.
            if (basic != null) {
                info.setName(basic.optString("userName"));
                info.setLogoUrl(basic.optString("customAvatar"));
                bundle.putParcelable("user_info", info);
            }
        }
        return bundle;
    }
}
