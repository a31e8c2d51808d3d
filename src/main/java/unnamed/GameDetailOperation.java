/*
 * Fetches game detail data in one batched request. execute builds a cacheable request and puts
 * three sub-requests for the game id into the client envelope, keyed "Detail", "Forum" and
 * "Status". It sends the envelope and hands the body to parseResponse, which calls back into
 * parseResult. parseResult turns successful, non-empty data into a GameDetail stored under
 * "result", and throws ResponseException when the response is not a success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameDetailOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String baseUrl = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, baseUrl, request);
        // prepare and configure run before the body is set and fetch is called.
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONArray arrayData = new JSONArray();
        try {
            int gameId = request.getInt("gid");
            JSONObject params = new JSONObject();
            params.put("gameId", gameId);
            RequestHelper.wrapIncludeList(null, params);
            // Every sub-request uses the same page parameters: page 1, size 1.
            arrayData.put(RequestHelper.buildRequestBody("Detail", "game.basic.data.getDetail", params, RequestHelper.buildPageParams(1, 1, "")));
            JSONArray gameIds = new JSONArray();
            gameIds.put(gameId);
            JSONObject gameStatus = new JSONObject();
            gameStatus.put("gameIds", gameIds);
            // The sub-request keyed "Forum" calls getGameStatus, and the one keyed "Status" calls
            // the forum board URL method. The keys, not the method names, are what parseResult
            // passes to GameDetail.parse.
            arrayData.put(RequestHelper.buildRequestBody("Forum", "game.basic.data.getGameStatus", gameStatus, RequestHelper.buildPageParams(1, 1, "")));
            JSONObject boardByGameIds = new JSONObject();
            JSONArray gameIds2 = new JSONArray();
            gameIds2.put(gameId);
            boardByGameIds.put("gameIds", gameIds2);
            boardByGameIds.put("from", 1);
            arrayData.put(RequestHelper.buildRequestBody("Status", "article.basic.forum.getBoardUrlByGameId", boardByGameIds, RequestHelper.buildPageParams(1, 1, "")));
            JSONObject attentionParams = new JSONObject();
            attentionParams.put("gameId", gameId);
            envelope.setDataArray(arrayData);
        } catch (Exception e) {
            Logger.warn(e);
        }
        Logger.debug("GameDetailOperation#execute request:" + envelope.toString(), new Object[0]);
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData resultData = cacheableRequest.fetch();
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
        Logger.debug("GameDetailOperation#parseResult response:" + apiResponse.rawJson, new Object[0]);
        Bundle data = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject apiData = (JSONObject) apiResponse.data;
            // A successful response with null or empty data returns an empty bundle rather than an
            // error.
            if (apiData != null && apiData.length() > 0) {
                data.putParcelable("result", GameDetail.parse(apiData, "Detail", "Forum", "Status"));
            }
            return data;
        }
        throw new ResponseException();
    }
}
