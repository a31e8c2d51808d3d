package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * Sends a request with an empty data object and returns only the code and message.
 */
public final class GroupSimpleRequest extends BaseDataOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        // Action url type 3, the same as the reject request.
        String actionstr = RequestFactory2.getActionUrl(3, request.getRequestPath());

        RequestExecutor requestExecutor = new RequestExecutor(context, actionstr, request);
        requestExecutor.init();
        requestExecutor.prepare();

        JsonParams j = RequestFactory2.createParams(context);
        // Nothing is put into params, so the request path alone tells the server what to do.
        JSONObject params = new JSONObject();

        try {
            j.setData(params);
        } catch (Exception e) {
            Logger.error(e);
        }
        // Prepared before the body is set.
        requestExecutor.setBody(j.toString());
        // result
        ResponseWrapper.ResultData resultData = requestExecutor.execute();
        return processResult(request, resultData.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        return bundle;
    }
}
