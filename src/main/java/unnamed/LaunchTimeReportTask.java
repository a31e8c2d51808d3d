package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * Reports one launch time value; the reply carries no data.
 */
public final class LaunchTimeReportTask extends BaseDataOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String url = RequestFactory2.buildBaseUrl(request.getRequestPath());
        Logger.debug(url, new Object[0]);
        RequestExecutor executor = new RequestExecutor(context, url, request);
        executor.setupCache();
        executor.setupHandler();
        JsonParams params = RequestFactory2.getClientParams(context);
        try {
            JSONObject requestobj = new JSONObject();
            long launchTime = request.getLong("launchTime");
            requestobj.put("launchTime", launchTime);
            params.setData(requestobj);
        } catch (Exception e) {
            Logger.logException(e);
        }
        Logger.debug(params.toString(), new Object[0]);
        executor.setBody(params.toString());
        HttpTransport.Response response = executor.fetch();
        Logger.debug(response.body, new Object[0]);
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        // Success returns null, so callers only see failures, as exceptions.
        if (response.isSuccessStatus()) {
            return null;
        }
        throw new NetworkException();
    }
}
