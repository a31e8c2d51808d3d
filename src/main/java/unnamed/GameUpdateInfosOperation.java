/*
 * Queries update information for many games at once. execute sends the caller's gameUpdateInfos
 * JSON array as the envelope's data array, and parseResult passes the reply through
 * AppUtils.indexByPackageName and stores it as text under "gameUpdateInfos".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量查询游戏更新信息
 */
public final class GameUpdateInfosOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        // 创建请求地址
        final String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        // 创建请求
        final CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        // 设置请求默认值
        cacheableRequest.prepare();
        cacheableRequest.configure();
        cacheableRequest.configure();
        // 请求数据体
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            // The parameter is JSON array text; if it cannot be parsed, the error is logged and
            // the envelope is sent without a data array.
            requestEnvelope.setDataArray(new JSONArray(request.getString("gameUpdateInfos")));
        } catch (JSONException e) {
            Logger.error(e);
        }
        // 设置数据体
        cacheableRequest.setBody(requestEnvelope.toString());
        // 发送请求
        final NetworkResult.ResultData resultData = cacheableRequest.fetch();
        // 解析结果
        Logger.debug("%s GameUpdateInfosOperation get result %s", "follow", resultData.body);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        // Only an unsuccessful response is treated as an error; failures while processing a
        // successful one are downgraded below.
        if (!response.isSuccess()) {
            throw new ResponseException();
        }

        try {
            JSONObject dataObj = (JSONObject) response.data;
            dataObj = AppUtils.indexByPackageName(dataObj);
            bundle.putString("gameUpdateInfos", dataObj.toString());
        } catch (Exception e) {
            // A processing failure is only logged, so the caller gets an empty Bundle with no
            // "gameUpdateInfos" entry.
            Logger.warn(e);
        }
        return bundle;
    }
}
