/*
 * Sends one request that removes a user from the blacklist and converts the reply. fillRequest
 * sets the fixed cancel path with caching off. execute posts the target ucid through sendRequest
 * with service number 5. parseResponse wraps a successful reply in a BlacklistResult holding the
 * code, message and blacklistStatus.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消拉黑用户请求
 */
public final class BlacklistCancelRequest extends BaseRequestTask {

    private long targetUcid;

    public BlacklistCancelRequest(long targetUcid) {
        super();
        this.targetUcid = targetUcid;
    }

    @Override
    protected final void fillRequest(Request mRequest) {
        mRequest.setRequestPath("/api/relation.blacklist.cancel");
        mRequest.setDataCacheEnabled(false);
        mRequest.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, NetworkException, ResponseException {
        JSONObject jData = new JSONObject();
        try {
            // Only targetUcid is sent; a JSONException is logged and the request still goes out.
            jData.put("targetUcid", targetUcid);
        } catch (JSONException e) {
            Logger.error(e);
        }

        return sendRequest(context, request, 5, jData);

    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws NetworkException {
        // An unsuccessful reply throws NetworkException carrying the server's message and code, so
        // no bundle is returned.
        if (!response.isSuccess()) {
            throw new NetworkException(response.getMessage(), response.getCode());
        }

        Bundle bundle = new Bundle();
        JSONObject dataJson = (JSONObject) response.data;
        // optInt gives 0 for a missing blacklistStatus, so an absent field reads as status 0.
        BlacklistResult result =
                new BlacklistResult(response.getCode(), response.getMessage(),
                        dataJson.optInt("blacklistStatus"));
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        bundle.putParcelable("key_bundle_result", result);
        return bundle;
    }
}
