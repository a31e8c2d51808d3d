/*
 * Sends caller-built tag parameters to service 5 through sendRequest with both caches off. It
 * returns a Bundle holding only the response code, under "resultCode".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UpdateProfileTagRequest extends BaseRequestTask {

    private JSONObject params;

    /**
     * 设置用户资料——标签TASK
     *
     * @param params 请求参数
     */
    public UpdateProfileTagRequest(JSONObject params) {
        this.params = params;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        // A Bundle is returned for success and failure alike, so callers must check "resultCode"
        // themselves. handleRequest has only copied a failure's code and message onto the Request.
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", response.getCode());
        return bundle;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/profile.tag.update");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    /**
     * 执行同步请求，返回结果
     *
     * @param context 运行请求的Context
     * @param request 请求参数
     * @return 请求结果Bundle
     * @throws RequestException           业务错误异常
     * @throws NetworkException           网络异常
     * @throws ResponseException          网络结果错误异常
     */
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {

        return sendRequest(context, request, 5, params);
    }
}
