/*
 * Builds and runs the client upgrade check request, then turns the server's answer into a Bundle.
 * execute posts the apk channel and version code taken from the request inside the common client
 * parameters, and passes the fetched body to parseResponse. parseResult puts a parsed
 * ClientUpgradeResult under newVersionInfosKey, which UpgradeController reads back. Every failed
 * or empty answer becomes a NetworkException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.upgrade.ClientUpgradeResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UpgradeCheckRequest extends BaseRequestOperation {
    /**
     * These keys name both the request fields and the JSON fields sent to the server.
     */
    public static String apkChannelKey = "apkChannel";
    public static String versionCodeKey = "versionCode";
    public static String newVersionInfosKey = "newVersionInfos";

    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String url = RequestHelper.buildServiceUrl(request.getRequestPath(), 1);

        CacheableRequest requestExecutor = new CacheableRequest(context, url, request);
        // The executor is prepared and configured before the body is set and the request is
        // fetched.
        requestExecutor.prepare();
        requestExecutor.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        JSONObject json = new JSONObject();
        try {
            json.put(apkChannelKey, request.getString(apkChannelKey));
            json.put(versionCodeKey, request.getString(versionCodeKey));
            params.setData(json);
        } catch (Exception ex) {
            // If adding the fields fails, the error is logged and the request is still sent.
            Logger.logException(ex);
        }
        requestExecutor.setBody(params.toString());
        NetworkResult.ResultData result = requestExecutor.fetch();
        return parseResponse(request, result.body);
    }

    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            try {
                JSONObject json = (JSONObject) response.data;
                // Null or empty data counts as a failure. The exception thrown here is caught
                // below, logged, and thrown again as a new NetworkException.
                if (json != null && json.length() > 0) {
                    ClientUpgradeResult upgradeResult = ClientUpgradeResult.parse(json);
                    bundle.putParcelable(newVersionInfosKey, upgradeResult);
                } else {
                    throw new NetworkException();
                }
            } catch (Exception ex) {
                Logger.logException(ex);
                throw new NetworkException();
            }
        } else {
            throw new NetworkException();
        }
        return bundle;
    }
}
