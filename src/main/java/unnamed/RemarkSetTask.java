/*
 * Request task that sets a remark for a target user. fillRequest sets the API path and turns
 * caching off, execute builds the JSON parameters and sends them, and parseResponse turns a
 * successful reply into a bundle with code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemarkSetTask extends BaseRequestTask {
    private long userUcid;
    private String remark;

    public RemarkSetTask(long userUcid, String remark) {
        this.userUcid = userUcid;
        this.remark = remark;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/profile.remarks.set");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject paraJson = new JSONObject();

        try {
            paraJson.put("targetUcid", this.userUcid);
            paraJson.put("remark", this.remark);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return this.sendRequest(context, request, 5, paraJson);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws NetworkException {
        // A failed reply throws, so the bundle built below only ever carries the code of a
        // successful reply.
        if(!response.isSuccess()) {
            throw new NetworkException(response.getMessage(), response.getCode());
        } else {
            Bundle data = new Bundle();
            data.putInt("code", response.getCode());
            data.putString("msg", response.getMessage());
            return data;
        }
    }
}
