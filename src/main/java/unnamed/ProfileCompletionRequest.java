/*
 * Asks the server whether a user's profile is complete. fillRequest sets the
 * checkUserInfoCompletion path with memory and data caching off, execute sends the ucid as JSON,
 * and parseResponse builds a Bundle with code, msg and, when present, a UserProfileGuideInfo under
 * "resultData", the key UserProfileGuideCallback reads.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileCompletionRequest extends BaseRequestTask {
    private String ucid;

    public ProfileCompletionRequest(String ucid) {
        this.ucid = ucid;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/user.basic.checkUserInfoCompletion");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject paramJson = new JSONObject();
        try {
            // A failed put is swallowed, so the request would still go out, with an empty
            // parameter object.
            paramJson.put("ucid", ucid);
        } catch (JSONException ignored) {
        }
        return sendRequest(context, request, 1, paramJson);
    }

    @Override
    protected Bundle parseResponse(ApiResponse apiResponse) {
        // The Bundle starts from the base class's toBundle, and code and msg are added whether or
        // not the call succeeded.
        Bundle bundle = toBundle(apiResponse);
        bundle.putLong("code", apiResponse.getCode());
        bundle.putString("msg", apiResponse.getMessage());
        // The cast assumes data is a JSONObject or null; any other type throws ClassCastException.
        JSONObject dataJSON = (JSONObject) apiResponse.data;
        // No resultData is put if data has no "basic" object.
        JSONObject basicJSON = dataJSON == null ? null : dataJSON.optJSONObject("basic");
        if (basicJSON != null) {
            String userInfoJsonStr = basicJSON.toString();
            // The "basic" node is turned back into a string so fastjson can map it onto
            // UserProfileGuideInfo.
            UserProfileGuideInfo resultData = JSON.parseObject(userInfoJsonStr, UserProfileGuideInfo.class);
            bundle.putParcelable("resultData", resultData);
        }
        return bundle;
    }
}
