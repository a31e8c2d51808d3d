package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyGiftApproveRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest httpRequest = new CacheableRequest(context, requestUrl, request);
        httpRequest.prepare();
        httpRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("todoIds", new JSONArray(request.getString("todoIds")));
            dataObj.put("type", request.getInt("type"));
            clientParams.setData(dataObj);
        } catch (JSONException e) {
        }
        httpRequest.setBody(clientParams.toString());
        return parseResponse(request, httpRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle result = new Bundle();
        // A success can still give an empty Bundle: with no data object or no parsable
        // "failureList", the "dataList" key is simply absent.
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            if (data != null) {
                ArrayList<ApplyGiftApproveInfo> parseDataList = ApplyGiftApproveInfo.parse(ToastUtil.getJsonArray(data, "failureList"));
                if (parseDataList != null) {
                    result.putParcelableArrayList("dataList", parseDataList);
                }
            }
            return result;
        }
        throw new RequestException(response.getMessage(), response.getCode());
    }
}
