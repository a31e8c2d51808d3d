/*
 * Assigns a scene's gift to a set of users and returns the server's report on the assignment.
 * execute turns the ucidList string into a JSON array inside the data object and posts the
 * envelope. parseResult maps a successful response's data object to a parcelable AssignGiftInfo.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AssignGiftHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        // 请求参数
        try {
            JSONObject params = new JSONObject();
            params.put("sceneId", request.getString("sceneId"));
            // ucidList arrives as a string and must be JSON array text such as ["1","2"]; anything
            // else throws JSONException, which is logged, and the body then goes out without data.
            params.put("ucidList", new JSONArray(request.getString("ucidList")));
            envelope.setData(params);
        } catch (JSONException e) {
            Logger.error(e);
        }

        // 设置请求body
        requestFacade.setBody(envelope.toString());

        return parseResponse(request, requestFacade.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        JSONObject dataObj = (JSONObject) apiResponse.data;
        // With no data object the Bundle stays empty; otherwise the whole data object is parsed
        // into AssignGiftInfo and stored under failureList.
        if (dataObj != null) {
            AssignGiftInfo assignGiftInfo = AssignGiftInfo.parse(dataObj);
            bundle.putParcelable("failureList", assignGiftInfo);
        }
        return bundle;
    }
}
