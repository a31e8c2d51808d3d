/*
 * Posts caller-supplied JSON, given as a string under "data", inside the client envelope, and
 * reports only whether the server accepted it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitDataOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForServiceIndex(1, request.getRequestPath(), 1);
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        String bodyData;
        try {
            bodyData = request.getString("data");
            // If data is not valid JSON the catch skips building the envelope and setting the
            // body, and the request is still fetched without a body.
            JSONObject data = new JSONObject(bodyData);
            RequestEnvelope clientParams = RequestHelper.getClientParams(context);
            clientParams.setData(data);
            cacheableRequest.setBody(clientParams.toString());
        } catch (JSONException e) {
            //ignore
        }
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        // A success returns an empty Bundle because there is no payload to pass back.
        if (!response.isSuccess()) {
            throw new ResponseException("check result return false");
        }
        return bundle;
    }

}
