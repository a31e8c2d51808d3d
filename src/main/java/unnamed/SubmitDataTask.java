/*
 * Posts a prepared JSON array to the request path. execute parses the Request's data string into
 * an array, sets it as the envelope's data array and sends it. parseResult returns null on a
 * success status and otherwise throws a NetworkException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;

public final class SubmitDataTask extends BaseRequestOperation {
    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        if (response.isSuccessStatus()) {
            return null;
        }
        throw new NetworkException();
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            // The data string has to be JSON array text such as "[{...}]". If parsing fails, the
            // error is logged and the envelope is sent without data.
            params.setDataArray(new JSONArray(request.getString("data")));
        } catch (Exception e) {
            Logger.logException(e);
        }
        executor.setBody(params.toString());
        NetworkResult.ResultData response = executor.fetch();
        Logger.debug(response.body, new Object[0]);
        return parseResponse(request, response.body);
    }
}
