/*
 * Requests guide data for a game identified by its package name. execute sends the "apk" value in
 * the client envelope through a cacheable request, and parseResult turns a successful response
 * into a GameStrategyResult stored under "data".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameStrategyResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏攻略请求类
 */
public final class GameStrategyOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        // 创建请求地址
        final String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        // 创建请求
        final CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        // 设置请求默认值
        cacheableRequest.prepare();
        cacheableRequest.configure();
        // 请求数据体
        JSONObject dataObj = new JSONObject();

        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        // If building the data fails, the error is only logged and the envelope is sent without
        // data.
        try {
            // 游戏包名
            dataObj.put("apk", request.getString("apk"));
            requestEnvelope.setData(dataObj);
        } catch (JSONException e) {
            Logger.error(e);
        }
        // 设置数据体
        cacheableRequest.setBody(requestEnvelope.toString());
        // 发送请求
        final NetworkResult.ResultData resultData = cacheableRequest.fetch();
        // 解析结果
        Logger.debug("%s GameStrategyOperation execute get result body : " + resultData.body, "Assistant#");
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        // An unsuccessful response throws instead of returning an empty Bundle.
        if (!response.isSuccess()) {
            throw new ResponseException();
        }
        JSONObject dataObj = (JSONObject) response.data;

        // No try block surrounds this call, so any failure inside GameStrategyResult.parse
        // propagates to the caller.
        GameStrategyResult data = GameStrategyResult.parse(dataObj);
        bundle.putParcelable("data", data);
        return bundle;
    }
}
