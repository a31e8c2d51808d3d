/*
 * Changes the user's nickname. execute posts userName and a fixed typeId of 0 to the base URL with
 * caching off. parseResponse returns the resulting name and audit status from the server as a
 * NickNameResult.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

import org.json.JSONException;
import org.json.JSONObject;

//修改用户昵称
public final class UpdateNickNameRequest extends BaseRequestTask {

    private String nickName;
    private int typeId;

    /**
     * @param nickName 昵称
     */
    public UpdateNickNameRequest(String nickName) {

        this.nickName = nickName;
        // typeId is private and set only here, so every request sends 0.
        this.typeId = 0;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = null;
        if (response.isSuccess()) {
            bundle = new Bundle();
            bundle.putInt("response_code", response.getCode());
            try {
                // The data is turned back into a string and parsed again, so it must be a JSON
                // object; any other shape throws here.
                JSONObject jsonObject = new JSONObject(response.data.toString());
                NickNameResult nickNameResult = new NickNameResult();
                // optString and optInt fall back to an empty string and 0 when a field is missing.
                nickNameResult.userName = jsonObject.optString("userName");
                nickNameResult.auditStatus = jsonObject.optInt("auditStatus");
                bundle.putParcelable("user_name", nickNameResult);
            } catch (JSONException e) {
            }
        }
        // After a parse error, the Bundle still holds "response_code" but no "user_name". On a
        // failed response, null is returned.
        return bundle;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateUserName");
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
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        // Without client params no request is sent, and a ResponseException is thrown instead.
        if (envelope == null) {
            throw new ResponseException("build client params fail!");
        }
        try {
            JSONObject params = new JSONObject();
            params.put("userName", nickName);
            params.put("typeId", typeId);
            envelope.setData(params);
        } catch (JSONException e) {
            Logger.error(e);
        }
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return handleRequest(request, result.body);
    }
}
