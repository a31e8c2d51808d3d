/*
 * Sends a caller-built JSON object to service 1 through sendRequest with both caches off. The
 * result is an empty Bundle on success and null on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UpdateGameVisibleRequest extends BaseRequestTask {
    JSONObject params;

    /**
     * @param params 请求参数
     */
    public UpdateGameVisibleRequest(JSONObject params) {
        this.params = params;
    }


    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        // Nothing is read from the response data; the outcome shows only in whether a Bundle comes
        // back.
        return response.isSuccess() ? new Bundle() : null;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.home.management.updateGameVisible");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        return sendRequest(context, request, 1, params);
    }


}
