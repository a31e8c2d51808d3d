/*
 * Sends one request that adds a user to the blacklist and converts the reply. fillRequest sets the
 * fixed path with caching off. execute posts the target ucid through sendRequest with service
 * number 5. parseResponse turns a successful reply into a BlacklistResult holding the code,
 * message and blacklistStatus.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加拉黑用户请求
 */
public final class BlacklistAddRequest extends BaseRequestTask {

    private long targetUcid;

    public BlacklistAddRequest(long targetUcid) {
        super();
        this.targetUcid = targetUcid;
    }

    @Override
    protected final void fillRequest(Request mRequest) {
        mRequest.setRequestPath("/api/relation.blacklist.add");
        mRequest.setDataCacheEnabled(false);
        mRequest.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            NetworkException, ResponseException {
        JSONObject jData = new JSONObject();
        try {
            // The body carries only targetUcid; a JSONException is logged and the request is still
            // sent.
            jData.put("targetUcid", targetUcid);
        } catch (JSONException e) {
            Logger.error(e);
        }

        return sendRequest(context, request, 5, jData);

    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws NetworkException {
        // An unsuccessful reply throws NetworkException with the server's message and code instead
        // of returning a bundle.
        if (!response.isSuccess()) {
            throw new NetworkException(response.getMessage(), response.getCode());
        }

        Bundle bundle = new Bundle();
        JSONObject dataJson = (JSONObject) response.data;
        // blacklistStatus is 0 when the field is absent, because optInt returns 0 for a missing
        // key.
        BlacklistResult result = new BlacklistResult(response.getCode(), response
                .getMessage(), dataJson.optInt("blacklistStatus"));
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        bundle.putParcelable("key_bundle_result", result);
        return bundle;
    }
}
