/*
 * Claims a gift. It sends sceneId, captcha, captchaKey and an optional roleInfo object as data,
 * with an imei client extra. The raw response JSON comes back under "data" without a success
 * check, so the caller reads any error code from it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼包
 */
public final class GetGiftOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String path = request.getRequestPath();
        String url = RequestHelper.buildBaseUrl(path);
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        JSONObject dataObj = new JSONObject();
        RequestEnvelope param = RequestHelper.getClientParams(context);
        try {
            dataObj.put("sceneId", request.getString("sceneId"));
            dataObj.put("captcha", request.getString("captcha"));
            dataObj.put("captchaKey", request.getString("captchaKey"));
            String roleInfo = request.getString("roleInfo");
            // roleInfo is parsed into a nested object only when non-empty. Invalid JSON there
            // throws, which skips setData and the imei extra.
            if (!TextUtils.isEmpty(roleInfo))
                dataObj.put("roleInfo", new JSONObject(roleInfo));
            param.setData(dataObj);
            param.putClientExtra("imei", request.getString("imei"));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        executor.setBody(param.toString());
        Logger.logFormat("%s GetGiftOperation execute body : %s", "Gift#", param);
        NetworkResult.ResultData resultData = executor.fetch();
        Logger.logFormat("%s GetGiftOperation execute result body : " + resultData.body, "Gift#");
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        // A missing raw JSON becomes "{}", as in GetGiftDetailOperation.
        if (response.rawJson == null) {
            bundle.putString("data", "{}");
        } else {
            bundle.putString("data", response.rawJson.toString());
        }
        return bundle;
    }
}
