/*
 * Sends a call with an empty data object to service 3 at the request's path and returns only the
 * reply's code and message. The envelope still carries the client params from getClientParams, so
 * the request path alone decides which call this is.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupSimpleRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String actionstr = RequestHelper.buildUrlForService(3, request.getRequestPath());

        CacheableRequest requestExecutor = new CacheableRequest(context, actionstr, request);
        requestExecutor.prepare();
        requestExecutor.configure();

        RequestEnvelope j = RequestHelper.getClientParams(context);
        JSONObject params = new JSONObject();

        try {
            j.setData(params);
        } catch (Exception e) {
            Logger.error(e);
        }
        requestExecutor.setBody(j.toString());
        // result
        NetworkResult.ResultData resultData = requestExecutor.fetch();
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        // No data fields are read, so callers get only code and msg.
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        return bundle;
    }
}
