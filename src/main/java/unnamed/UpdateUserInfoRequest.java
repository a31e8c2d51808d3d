/*
 * Updates gender, birthday and location. execute posts the four constructor values to the base URL
 * with caching off, and throws ResponseException if the client params cannot be built.
 * parseResponse returns only a ResultState with the server code and message, for success and
 * failure alike, so callers decide the outcome from it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户基本信息 性别、生日、所在城市
 */
public final class UpdateUserInfoRequest extends BaseRequestTask {
    /**
     * These values are held from construction and sent unchanged by execute; fillRequest puts none
     * of them on the Request.
     */
    private int gender;
    private String birthday;
    private int provinceId;
    private int cityId;

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        ResultState item = new ResultState();
        item.code = response.getCode();
        item.msg = response.getMessage();

        Bundle bundle = new Bundle();
        bundle.putParcelable("result_state_info", item);
        return bundle;
    }

    /**
     * @param gender     性别
     * @param birthday   生日
     * @param provinceId 所在城市的省份
     * @param cityId     所在城市
     */
    public UpdateUserInfoRequest(int gender, String birthday, int provinceId, int cityId) {
        this.gender = gender;
        this.birthday = birthday;
        this.cityId = cityId;
        this.provinceId = provinceId;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateUserInfo");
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
        String urlStr = RequestHelper.buildBaseUrl(request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, urlStr, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        if (envelope == null) {
            throw new ResponseException("build client params fail!");
        }
        try {
            JSONObject params = new JSONObject();
            params.put("gender", gender);
            // A null birthday makes org.json's put remove the key, so the field is left out rather
            // than sent as null.
            params.put("birthday", birthday);
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            envelope.setData(params);
        } catch (JSONException e) {
            // The error is only logged; the envelope is still sent, possibly without data.
            Logger.error(e);
        }
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return handleRequest(request, result.body);
    }
}
