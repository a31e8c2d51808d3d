/*
 * Submits a mobile number and an SMS code to service 1 and reports what the reply says about an
 * existing account. parseResult sets hasVerified, and adds ucid and userName when the reply names
 * a non-zero ucid; PhoneVerifyView.onVerifyResult reads these keys.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class VerifyCodeRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheRequest = new CacheableRequest(context, RequestHelper.buildUrlForServiceIndex(1, request.getRequestPath(), 1), request);

        cacheRequest.prepare();
        cacheRequest.configure();
        RequestEnvelope conEnv = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("mobile", request.getString("mobile"));
            data.put("code", request.getString("code"));
            conEnv.setData(data);
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.debug(conEnv.toString(), new Object[0]);
        cacheRequest.setBody(conEnv.toString());
        NetworkResult.ResultData resultData = cacheRequest.fetch();
        Logger.debug(resultData.body, new Object[0]);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        // Failure is checked first, so every returned Bundle comes from a successful reply.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        JSONObject jsonObject = (JSONObject) response.data;
        // No data or no ucid key means hasVerified is false; the presence of the key decides this,
        // not its value.
        if (jsonObject == null || !jsonObject.has("ucid")) {
            bundle.putBoolean("hasVerified", false);
        } else {
            int i = jsonObject.optInt("ucid");
            String userName = jsonObject.optString("userName");
            // A ucid of 0 still sets hasVerified to true but stores no ucid or userName; for
            // example, {"ucid": 0} gives hasVerified true alone, which the view shows as a toast
            // rather than a switch dialog.
            if (i != 0) {
                bundle.putInt("ucid", i);
                bundle.putString("userName", userName);
            }
            bundle.putBoolean("hasVerified", true);
        }
        return bundle;
    }
}
