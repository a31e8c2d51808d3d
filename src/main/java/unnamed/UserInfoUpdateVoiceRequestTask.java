/*
 * A request task for the home-page voice. fillRequest sets the path with both caches off. execute
 * builds a JSON body from opType and url and sends it. parseResponse hands back only the result
 * code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserVoiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置或删除主页语音：opType 1 设置新的语音url，2 删除
 */
public final class UserInfoUpdateVoiceRequestTask extends BaseRequestTask {
    private int opType;
    private String url;

    public UserInfoUpdateVoiceRequestTask(int opType, String url) {
        this.opType = opType;
        this.url = url;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.home.management.updateVoice");
        // With both caches off, a stored answer is never returned for this update.
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(UserVoiceInfo.KEY_PROPERTY_OPERATE_TYPE, opType);
            // url goes in as given. A null url leaves the key out, since JSONObject.put removes a
            // key when the value is null.
            jsonObject.put(UserVoiceInfo.KEY_PROPERTY_VOICE_URL, url);
        } catch (JSONException e) {
            // A put failure is only logged, and the request still goes out with whatever was
            // added.
            Logger.logException(e);
        }
        // The 1 is passed to sendRequest unchanged.
        return sendRequest(context, request, 1, jsonObject);
    }

    /**
     * The answer's code goes back under "code", success or not; the page checks it.
     */
    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", response.getCode());
        return bundle;
    }
}
