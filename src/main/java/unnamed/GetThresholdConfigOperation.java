/*
 * Asks for named configuration values. execute copies the request's "configNameList" string array
 * into a JSON array and sends it through executeRequest. parseResult keeps the checked reply
 * Bundle and adds the data object as a JSON string under "threshold_data".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取规则设置相关的配置值
 */
public final class GetThresholdConfigOperation extends BaseRequestOperation {

    @Override
    public Bundle execute(Context bundle, Request request) throws RequestException, ResponseException {
        JSONObject params = new JSONObject();
        try {
            String[] configNameList = request.getStringArray("configNameList");
            // A missing array counts as size 0, so an empty "configNameList" array is still sent.
            int size = configNameList == null ? 0 : configNameList.length;
            JSONArray nameArray = new JSONArray();
            for (int i = 0; i < size; i++) {
                nameArray.put(configNameList[i]);
            }
            params.put("configNameList", nameArray);
        } catch (JSONException e) {
        }
        return executeRequest(bundle, request, params);
    }

    @Override
    protected Bundle parseResult(ApiResponse apidata) throws RequestException {
        Bundle bundle = checkResponse(apidata);
        JSONObject jsonObject = (JSONObject) apidata.data;
        // When the reply has no data object, "threshold_data" is left out of the Bundle.
        if (jsonObject != null) {
            bundle.putString("threshold_data", jsonObject.toString());
        }
        return bundle;
    }
}
