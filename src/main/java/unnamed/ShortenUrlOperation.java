/*
 * Asks the server to shorten one URL. execute sends the Request's originalUrl as a one-element
 * list, with paging set to page 1, size 1 and an empty order, to the primary host path without a
 * query string. parseResult returns the reply's data as text under "shortUrl", and a failed reply
 * throws ResponseException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShortenUrlOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String requestPath = request.getRequestPath();

        String requestUrl = RequestHelper.buildBaseUrl(requestPath);

        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(request.getString("originalUrl"));
            jsonObj.put("list", array);
            clientParams.setData(jsonObj);
            // Page 1 of size 1 matches the single URL being sent.
            clientParams.setPagination(1, 1, "");
        } catch (Exception e) {
            Logger.error(e);
        }

        cacheableRequest.setBody(clientParams.toString());

        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
        Bundle bundle = new Bundle();

        if (!apiResponse.isSuccess()) {
            throw new ResponseException();
        }
        // The stored value is whatever text data prints as; a null data throws a
        // NullPointerException here.
        bundle.putString("shortUrl", apiResponse.data.toString());
        return bundle;
    }
}
