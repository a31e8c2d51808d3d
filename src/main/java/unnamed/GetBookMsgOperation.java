/*
 * Fetches the booking list. It posts the client envelope with an empty data object and logs both
 * the request and the response bodies. A successful response's data object is returned as a string
 * under "data"; a failed one throws NetworkException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约列表
 */
public final class GetBookMsgOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String requestPath = request.getRequestPath();
        String url = RequestHelper.buildBaseUrl(requestPath);
        CacheableRequest requestExecutor = new CacheableRequest(context, url, request);
        requestExecutor.prepare();
        requestExecutor.configure();

        JSONObject dataJSON = new JSONObject();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            // setData is the only call in this try, so a JSONException leaves the envelope without
            // data.
            clientParams.setData(dataJSON);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        requestExecutor.setBody(clientParams.toString());
        Logger.logFormat("%s GetBookMsgOperation execute body : %s", "BookGift#", clientParams);
        NetworkResult.ResultData resultData = requestExecutor.fetch();
        Logger.logFormat("%s GetBookMsgOperation execute result body : %s", "BookGift#", resultData.body);
        return parseResponse(request, resultData.body);

    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new NetworkException();
        } else {
            JSONObject jsonObject = (JSONObject) response.data;
            // The text is kept only when the object has no "list" key; an object with "list", or
            // null data, yields an empty Bundle.
            if (jsonObject != null && !jsonObject.has("list")) {
                bundle.putString("data", jsonObject.toString());
            }
        }
        return bundle;
    }
}
