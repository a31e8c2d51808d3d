/*
 * Fetches the details of one game by id. execute posts the game id in the client envelope through
 * a cacheable request, and parseResult turns a successful response into a Game stored in the
 * result Bundle under gameInfoKey. The two public static keys name the request parameter and the
 * result entry.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameInfoOperation extends BaseRequestOperation {
    public static String gameInfoKey = "gameInfoObject";
    public static String gameIdKey = "gameId";
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        Logger.debug(url);
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);

        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // The id arrives as a String and is sent as a number. A non-numeric id throws, the
            // error is logged below, and the envelope is sent without data because setData is
            // skipped.
            jsonObject.put(gameIdKey, Integer.valueOf(request.getString(gameIdKey)));
            RequestHelper.wrapIncludeList(null, jsonObject);
            requestEnvelope.setData(jsonObject);
        } catch (Exception e) {
            Logger.error(e);
        }

        cacheableRequest.prepare();
        cacheableRequest.configure();
        cacheableRequest.setBody(requestEnvelope.toString());
        Logger.debug(requestEnvelope.toString());
        final NetworkResult.ResultData resultData = cacheableRequest.fetch();
        Logger.debug(resultData.body);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new ResponseException();
        }
        JSONObject dataObj = (JSONObject) response.data;
        try {
            if (dataObj != null) {
                // Only the first element of "list" is used; when "list" is absent the returned
                // Bundle is empty rather than an error.
                JSONArray jsonArray = dataObj.optJSONArray("list");
                if (jsonArray != null) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    Game game = Game.parse(jsonObject);
                    bundle.putParcelable(gameInfoKey, game);
                }
            }
        } catch (Exception e) {
            // Any parse failure is reported as a ResponseException instead of a partial Bundle.
            throw new ResponseException();
        }
        return bundle;
    }
}
