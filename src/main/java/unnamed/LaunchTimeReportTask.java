/*
 * Reports the app launch time to the server. execute puts launchTime from the Request into the
 * client envelope, posts it, and logs the URL, body and reply. The reply goes to parseResult,
 * which returns no Bundle on success and throws otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class LaunchTimeReportTask extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        Logger.debug(url, new Object[0]);
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            JSONObject requestobj = new JSONObject();
            long launchTime = request.getLong("launchTime");
            requestobj.put("launchTime", launchTime);
            params.setData(requestobj);
        } catch (Exception e) {
            // A JSON failure is only logged, and the envelope goes out without the data object.
            Logger.logException(e);
        }
        Logger.debug(params.toString(), new Object[0]);
        executor.setBody(params.toString());
        NetworkResult.ResultData response = executor.fetch();
        Logger.debug(response.body, new Object[0]);
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        // The check uses isSuccessStatus rather than isSuccess, and a successful report gives the
        // caller null.
        if (response.isSuccessStatus()) {
            return null;
        }
        throw new NetworkException();
    }
}
