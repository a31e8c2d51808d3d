/*
 * Sends a follow request for one target user and converts the reply; a flag can ask the server to
 * ignore the blacklist. It uses the same fillRequest, execute and parseResponse path as the other
 * relationship requests. The parent's parseResponse runs before the success check. The
 * FollowUserResult takes its message from the data's msg field, not the envelope.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowAddRequest extends LoginAwareRequest {

    private long targetUcid;

    /**
     * Sent unchanged as the ignoreBlacklist field of the request body.
     */
    private boolean ignoreBlacklist;

    public FollowAddRequest(long targetUcid, boolean ignoreBlacklist) {
        super();
        this.targetUcid = targetUcid;
        this.ignoreBlacklist = ignoreBlacklist;
    }

    @Override
    protected final void fillRequest(Request mRequest) {
        mRequest.setRequestPath("/api/relation.follow.add");
        mRequest.setDataCacheEnabled(false);
        mRequest.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, NetworkException, ResponseException {
        JSONObject jData = new JSONObject();
        try {
            jData.put("targetUcid", targetUcid);
            jData.put("ignoreBlacklist", ignoreBlacklist);
        } catch (JSONException e) {
            Logger.error(e);
        }

        // Service number 5 and the JSON body are handed to sendRequest; a JSONException while
        // building the body is only logged.
        return sendRequest(context, request, 5, jData);
    }

    @Override
    public final Bundle parseResponse(ApiResponse response) throws RequestException,
            NetworkException {
        // The parent's parseResponse runs first, so any exception it throws comes before this
        // class's success check.
        super.parseResponse(response);
        if (!response.isSuccess()) {
            throw new NetworkException(response.getMessage(), response.getCode());
        }

        Bundle bundle = new Bundle();
        JSONObject dataJson = (JSONObject) response.data;
        // followStatus is 0 when the data lacks the field.
        int followStatus = dataJson.optInt("followStatus");
        String msg = dataJson.optString("msg");
        if (!response.isSuccess()) {
            msg = response.getMessage();
        }
        // The result's message comes from the data object, while the bundle's msg key holds the
        // envelope message, so the two can differ.
        FollowUserResult result = new FollowUserResult(response.getCode(), msg, followStatus);

        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        bundle.putParcelable("key_bundle_result", result);
        return bundle;
    }
}
