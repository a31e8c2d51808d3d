/*
 * Checks a mobile number against service 1 through the index-based URL builder. execute sends the
 * number and the needCheckMoibleExist flag. parseResult returns an empty Bundle on success, or
 * throws RequestException with the server's message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class MobileCheckRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheRequest = new CacheableRequest(context, RequestHelper.buildUrlForServiceIndex(1, request.getRequestPath(), 1), request);
        cacheRequest.prepare();
        cacheRequest.configure();
        RequestEnvelope conEnv = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("mobile", request.getString("mobile"));
            // The key is sent with exactly this spelling, and the flag is passed through from the
            // Request as an int.
            data.put("needCheckMoibleExist", request.getInt("needCheckMoibleExist"));

            conEnv.setData(data);
        } catch (Exception e) {
            // Build errors are only logged; the request still goes out, without the data object.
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
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
