/*
 * Submits a gift booking. The request's "list" string is parsed as a JSON array and set as the
 * envelope's data, with imei and systemversion added as client extras. The body is posted, the raw
 * reply is logged, and parseResponse turns it into a Bundle. For a successful response,
 * parseResult puts the response data object's text under "data"; otherwise it throws
 * NetworkException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交预约礼包
 */
public final class BookGiftSubmitOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String requestPath = request.getRequestPath();
        String url = RequestHelper.buildBaseUrl(requestPath);
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();

        JSONObject dataJSON = new JSONObject();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            // If "list" is not valid JSON, the JSONException skips setData and both extras, so the
            // envelope is sent without them.
            JSONArray ids = new JSONArray(request.getString("list"));
            dataJSON.put("list", ids);
            clientParams.setData(dataJSON);
            clientParams.putClientExtra("imei", request.getString("imei"));
            clientParams.putClientExtra("systemversion", request.getIntAsString("systemversion"));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        executor.setBody(clientParams.toString());
        NetworkResult.ResultData resultData = executor.fetch();
        Logger.logFormat(resultData.body, new Object[0]);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {

        Bundle bundle = new Bundle();

        if (response.isSuccess()) {
            // The cast assumes a successful response carries a JSONObject in data.
            JSONObject jsonObject = (JSONObject) response.data;
            bundle.putString("data", jsonObject.toString());
        } else {
            throw new NetworkException();
        }

        return bundle;
    }
}
