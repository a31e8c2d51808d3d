/*
 * Fetches a user's basic info by numeric ucid. fillRequest sets the getUserInfo path with both
 * caches off, execute sends the ucid and six option flags as JSON, and parseResponse turns a
 * successful reply into a Bundle with the parsed UserInfo under "user_info" plus code and msg. A
 * failed reply throws RequestException instead. The flags are assigned only in the constructor, so
 * every request asks for the same options.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoRequest extends BaseRequestTask {
    private final long ucid;
    private int typeId;
    private boolean needAddress;
    private boolean needUcidRegTime;
    private boolean needBiggieFlag;
    private boolean needRemarkFlag;
    private boolean homeSwitchOff;

    public UserInfoRequest(long ucid) {
        this.ucid = ucid;
        // Defaults: typeId 1, address, registration time and the biggie flag requested; the remark
        // flag and mHomeSwitchOff are sent as false.
        this.typeId = 1;
        needAddress = true;
        needUcidRegTime = true;
        needBiggieFlag = true;
        needRemarkFlag = false;
        homeSwitchOff = false;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/user.basic.getUserInfo");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("ucid", ucid);
            paramJson.put("needAddress", needAddress);
            paramJson.put("typeId", typeId);
            paramJson.put("needUcidRegTime", needUcidRegTime);
            paramJson.put("needBiggieFlag", needBiggieFlag);
            paramJson.put("needRemarkFlag", needRemarkFlag);
            // The JSON key is the literal mHomeSwitchOff, so renaming the field leaves what is
            // sent unchanged.
            paramJson.put("mHomeSwitchOff", homeSwitchOff);
        } catch (JSONException ignored) {
        }
        // A JSONException during the puts is swallowed, so the request still goes out with
        // whichever keys were added before it.
        return sendRequest(context, request, 1, paramJson);
    }

    @Override
    protected Bundle parseResponse(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject dataJSON = (JSONObject) apiResponse.data;
            // The data node is cast to JSONObject and parsed by UserCenterInfo; UserInfoCallback
            // reads the result back under the same "user_info" key.
            UserInfo userInfo = UserCenterInfo.parseUserInfoFromDataNode(dataJSON);
            bundle.putParcelable("user_info", userInfo);
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
        } else {
            // The server's message and code go into the exception, and no Bundle is returned for a
            // failed reply.
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        return bundle;
    }
}
