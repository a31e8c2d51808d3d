/*
 * Fetches a uPointUrl for the given type and reports whether the login session was rejected.
 * parseResult has three outcomes: a success with a non-empty URL, the specific error code that
 * sets result_sid_faild to true, and an exception for everything else.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class UPointUrlOperation extends BaseRequestOperation {

    @Override
    public Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject body = new JSONObject();
        try {
            body.put("type", request.getString("type"));
            clientParams.setData(body);
        } catch (JSONException e) {
            Logger.log(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return parseResponse(request, result.body);
    }

    @Override
    protected Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            // optString returns an empty string when the field is missing, and the next check
            // rejects that.
            String url = data.optString("uPointUrl");
            // A success without a usable URL is treated the same as a failure.
            if (TextUtils.isEmpty(url)) {
                throw new ResponseException();
            }
            // The error-code branch below sets this flag to true and returns normally with no
            // uPointUrl, so callers must check result_sid_faild before reading the URL.
            bundle.putBoolean("result_sid_faild", false);
            bundle.putString("uPointUrl", url);
        } else if (response.getCode() == 5000014) {
            //登录sid失效
            bundle.putBoolean("result_sid_faild", true);
        } else {
            throw new ResponseException();
        }
        return bundle;
    }
}
