/*
 * Searches threads in one forum by keyword, using a fixed page-size argument of 20. It returns the
 * response's data and page as raw JSON text instead of parsed objects, so parsing is left to the
 * caller.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchThreadOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject jSONObject = new JSONObject();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            // fid is sent exactly as read, including 0.
            jSONObject.put("fid", request.getInt("fid"));
            jSONObject.put("keyword", request.getString("keyword"));
            clientParams.setData(jSONObject);
            clientParams.setPage(RequestHelper.buildPageParams(request.getInt("page"), 20, ""));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException, ResponseException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            try {
                // Both values are stored as their JSON text. A null data or page makes toString
                // throw, and the catch reports that as ResponseException.
                bundle.putString("data", apiResponse.data.toString());
                bundle.putString("page", apiResponse.page.toString());
                return bundle;
            } catch (Exception e) {
                throw new ResponseException();
            }
        }
        // Server failures throw RequestException carrying the server's message and code.
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
