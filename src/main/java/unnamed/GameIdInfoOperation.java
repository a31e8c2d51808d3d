/*
 * Requests game ids for installed packages. execute sends the request's gameList JSON array as the
 * envelope's data array, records the request's update type, and passes the body to parseResponse,
 * which calls parseResult. parseResult converts the response's data.list into an object keyed by
 * package name and puts it in the bundle as a string, together with the update type. The static
 * keys and durations are shared with the handler that reads this bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameIdInfoOperation extends BaseRequestOperation {
    /**
     * UPDATE_TYPE_FULL is 0, the same value Bundle.getInt returns for a missing key when no
     * default is given.
     */
    public static int UPDATE_TYPE_FULL;
    public static int UPDATE_TYPE_PARTIAL;
    public static String GAME_LIST_KEY;
    /**
     * UPDATE_TYPE_KEY and UPDATE_TYPE_RESULT_KEY both hold "updateType", so the request and the
     * result bundle use the same name.
     */
    public static String UPDATE_TYPE_KEY;
    public static String PACKAGE_NAME_KEY;
    public static String GIDS_EFFECTIVE_TIME_KEY;
    /**
     * 259200000 ms is three days; ONE_DAY_MS is 86400000 ms, or 24 hours.
     */
    public static int GIDS_EFFECTIVE_DURATION_MS;
    public static int ONE_DAY_MS;
    public static long ONE_DAY_MS_LONG;
    public static String GAME_ID_INFOS_KEY;
    public static String UPDATE_TYPE_RESULT_KEY;
    /**
     * Per-instance state carried from execute to parseResult; it holds the type of the most
     * recently executed request.
     */
    private int updateType;

    static {
        UPDATE_TYPE_FULL = 0;
        UPDATE_TYPE_PARTIAL = 2;

        GAME_LIST_KEY = "gameList";
        UPDATE_TYPE_KEY = "updateType";

        PACKAGE_NAME_KEY = "packageName";
        GIDS_EFFECTIVE_TIME_KEY = "gids_effective_time";

        ONE_DAY_MS = 86400000;
        ONE_DAY_MS_LONG = ONE_DAY_MS;
        GIDS_EFFECTIVE_DURATION_MS = 259200000;

        GAME_ID_INFOS_KEY = "gameIdInfos";
        UPDATE_TYPE_RESULT_KEY = "updateType";
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String baseUrl = RequestHelper.buildUrl(context, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, baseUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            // If gameList is not valid JSON, the warning is logged and the envelope is sent
            // without a data array.
            envelope.setDataArray(new JSONArray(request.getString(GAME_LIST_KEY)));
        } catch (JSONException jsonException) {
            Logger.warn(jsonException);
        }
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData resultData = cacheableRequest.fetch();
        // Set after fetch but before parseResponse, whose call to parseResult reads it.
        this.updateType = request.getInt(UPDATE_TYPE_KEY);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
        Bundle data = new Bundle();
        if (apiResponse.isSuccessStatus()) {
            try {
                JSONObject jsonObject = apiResponse.rawJson;
                // A null raw JSON object yields an empty bundle without error.
                if (jsonObject != null) {
                    // The update type is written into the raw JSON and into the bundle, where the
                    // result handler reads it; the saved string holds only package keys.
                    jsonObject.put(UPDATE_TYPE_RESULT_KEY, this.updateType);
                    data.putInt(UPDATE_TYPE_RESULT_KEY, this.updateType);
                    data.putString(GAME_ID_INFOS_KEY, convertGameIdArray(jsonObject).toString());
                }
                return data;
            } catch (JSONException jsonException) {
                Logger.error(jsonException);
                throw new ResponseException();
            }
        } else {
            throw new ResponseException();
        }
    }

    /**
     * Converts {"data":{"list":[{"packageName":"a.b","gameId":"7","gameName":"X","iconUrl":"u"}]}}
     * into {"a.b":{"game_id":"7","game_name":"X","iconUrl":"u"}}. game_name is added only when
     * present, and a missing iconUrl becomes "" through optString. If two entries share a package
     * name, the last one wins. Any JSON error, such as a missing gameId, stops the loop and
     * returns the entries converted so far.
     */
    private static JSONObject convertGameIdArray(JSONObject jsonObject) {
        JSONObject resultObject = new JSONObject();
        JSONArray jsonArrayGames;
        try {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            if (dataObject != null) {
                jsonArrayGames = dataObject.getJSONArray("list");
                if (jsonArrayGames != null) {
                    for (int i = 0; i < jsonArrayGames.length(); ++i) {
                        JSONObject gameObj = new JSONObject();
                        gameObj.put("game_id", jsonArrayGames.getJSONObject(i).getString("gameId"));
                        if (jsonArrayGames.getJSONObject(i).has("gameName")) {
                            gameObj.put("game_name", jsonArrayGames.getJSONObject(i).getString("gameName"));
                        }
                        gameObj.put("iconUrl", jsonArrayGames.getJSONObject(i).optString("iconUrl"));
                        resultObject.put(jsonArrayGames.getJSONObject(i).getString("packageName"), gameObj);
                    }
                }
            }
        } catch (JSONException jsonException) {
            Logger.logError("Pkg#InstalledGamesManager convertGameIdArrayToKeyValueObject get JSONException:" + jsonException);
        }
        return resultObject;
    }
}
