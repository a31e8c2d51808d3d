/*
 * Sends one lookup entry (package name and game id) to the floating-window config endpoint and
 * returns the parsed config. execute prepares and configures a CacheableRequest, then sets the
 * body, fetches, and passes the body to parseResponse. parseResult reads the first returned list
 * entry into a FloatWindowInfo, stored under "data", and keeps its raw JSON under "json".
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 悬浮窗配置
 */
public final class GetFloatWindowConfigOperation extends BaseRequestOperation {
    public GetFloatWindowConfigOperation() {
    }

    @Override
    public final Bundle execute(Context param1Context, Request param1Request) throws RequestException, NetworkException {
        String str = RequestHelper.buildBaseUrl(param1Request.getRequestPath());
        CacheableRequest requestExecutor = new CacheableRequest(param1Context, str, param1Request);
        requestExecutor.prepare();
        requestExecutor.configure();
        // The envelope already holds the client parameters; the request-specific JSON is attached
        // as its data below.
        RequestEnvelope jsonParams = RequestHelper.getClientParamsWithBuild(param1Context);
        // Any failure while building the payload is only logged, so the request is still sent with
        // whatever had been set so far.
        try {
            JSONObject jSONObject1 = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("pkgName", param1Request.getString("pkgName"));
            jSONObject2.put("gameId", param1Request.getString("gameId"));
            jSONArray.put(jSONObject2);
            jSONObject1.put("list", jSONArray);
            jsonParams.setData(jSONObject1);
            jsonParams.putClientExtra("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Exception exception) {
            Logger.error(exception);
        }
        requestExecutor.setBody(jsonParams.toString());
        NetworkResult.ResultData result = requestExecutor.fetch();
        Logger.debug("GetFloatWindowConfigOperation:result.body=", new Object[] { result.body });
        return parseResponse(param1Request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse param1ApiResponse) throws NetworkException {
        Bundle bundle = new Bundle();
        if (param1ApiResponse.isSuccess()) {
            try {
                // Only element 0 of "list" is read; a missing or empty list leaves the bundle
                // empty without an error.
                JSONArray jSONArray = (new JSONObject(param1ApiResponse.data.toString())).optJSONArray("list");
                if (jSONArray != null && jSONArray.length() > 0) {
                    JSONObject jSONObject = jSONArray.optJSONObject(0);
                    if (jSONObject != null) {
                        FloatWindowInfo floatWindowInfo = FloatWindowInfo.parse(jSONObject);
                        bundle.putParcelable("data", floatWindowInfo);
                        bundle.putString("json", jSONObject.toString());
                    }
                }
            } catch (JSONException jSONException) {
                // A malformed payload is logged, so a success-status response can still return an
                // empty bundle.
                Logger.error(jSONException);
            }
        }
        // Checked after parsing and separate from isSuccess, so a non-success status throws even
        // if data was parsed into the bundle.
        if (!param1ApiResponse.isSuccessStatus())
            throw new NetworkException("GetFloatWindowConfigOperation get data error, result:" + param1ApiResponse);
        return bundle;
    }
}
