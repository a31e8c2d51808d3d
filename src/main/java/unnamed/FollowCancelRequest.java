/*
 * Sends a request that stops following one target user and converts the reply. fillRequest sets
 * the fixed cancel path with caching off. execute posts the target ucid through sendRequest with
 * service number 5. parseResponse runs the parent's check, then wraps a successful reply in a
 * FollowUserResult with the code, message and followStatus.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消关注用户请求
 */
public final class FollowCancelRequest extends LoginAwareRequest {

    private long targetUcid;

    public FollowCancelRequest(long targetUcid) {
        super();
        this.targetUcid = targetUcid;
    }

    @Override
    protected final void fillRequest(Request mRequest) {
        mRequest.setRequestPath("/api/relation.follow.cancel");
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
    public final Bundle parseResponse(ApiResponse response) throws RequestException,
            NetworkException {
        // The parent's parseResponse runs before the success check, so its exceptions take
        // precedence.
        super.parseResponse(response);
        // An unsuccessful reply throws NetworkException with the server's message and code.
        if (!response.isSuccess()) {
            throw new NetworkException(response.getMessage(), response.getCode());
        }

        Bundle bundle = new Bundle();
        JSONObject dataJson = (JSONObject) response.data;
        // optInt gives 0 for a missing followStatus, so an absent field reads as status 0.
        FollowUserResult result =
                new FollowUserResult(response.getCode(), response.getMessage(),
                        dataJson.optInt("followStatus"));
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        bundle.putParcelable("key_bundle_result", result);
        return bundle;
    }
}
