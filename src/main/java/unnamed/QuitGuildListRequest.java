/*
 * Fetches a quit list for the id stored under "ucid" in the Request. execute sends that id as the
 * only data field, with no pagination, and hands the body to the inherited parseResponse.
 * parseResult turns a successful ApiResponse into a Bundle of QuitGuildInfo entries and a
 * "logoUrl" string, or throws.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuitGuildListRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest httpRequest = new CacheableRequest(context, requestUrl, request);
        httpRequest.prepare();
        httpRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("ucid", request.getLong("ucid"));
            clientParams.setData(dataObj);
        } catch (JSONException e) {
        }
        httpRequest.setBody(clientParams.toString());
        return parseResponse(request, httpRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle result = new Bundle();
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            // optString does not throw when "logoUrl" is absent, so parsing continues.
            String logoUrl = data.optString("logoUrl");
            ArrayList<QuitGuildInfo> parseList = QuitGuildInfo.parse(ToastUtil.getJsonArray(data, "list"));
            // logoUrl is stored only together with a parsed list. When the list does not parse,
            // the successful Bundle stays empty.
            if (parseList != null) {
                result.putParcelableArrayList("dataList", parseList);
                result.putString("logoUrl", logoUrl);
            }
            return result;
        }
        throw new RequestException(response.getMessage(), response.getCode());
    }
}
