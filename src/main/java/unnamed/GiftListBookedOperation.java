/*
 * Fetches the gifts the user has booked. The request's sync type is sent as data. From a
 * successful response, the "list" array is returned as text under "giftDetail". A failed response,
 * or a missing or empty list, throws NetworkException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求已经预约的礼包
 */
public final class GiftListBookedOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String path = request.getRequestPath();
        String url = RequestHelper.buildBaseUrl(path);
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        RequestEnvelope param = RequestHelper.getClientParams(context);
        JSONObject dataObj = new JSONObject();
        try {
            // Any exception here is logged and skips setData, so the body goes out without the
            // sync type.
            dataObj.put(GiftBookSync.SYNC_TYPE_KEY, request.getInt(GiftBookSync.SYNC_TYPE_KEY));
            param.setData(dataObj);
        } catch (Exception e) {
            Logger.logException(e);
        }
        executor.setBody(param.toString());

        Logger.logFormat("%s GiftListBookedOperation execute body: %s", "Gift#", param);
        NetworkResult.ResultData result = executor.fetch();
        Logger.logFormat("%s GiftListBookedOperation execute result: %s", "Gift#", result.body);
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new NetworkException();
        } else {
            JSONObject json = (JSONObject) response.data;
            // Null data returns an empty Bundle without throwing, while a data object with a
            // missing or empty list throws; e.g. {"list":[]} throws.
            if (json != null) {
                JSONArray array = json.optJSONArray("list");
                if (array != null && array.length() > 0) {
                    String giftDetail = array.toString();
                    bundle.putString("giftDetail", giftDetail);
                } else {
                    throw new NetworkException();
                }
            }
            return bundle;
        }
    }
}
