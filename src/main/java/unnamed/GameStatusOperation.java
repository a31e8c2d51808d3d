/*
 * Fetches, in one batched call, the status of a set of games and the list of games that have
 * updates. execute builds two sub-requests, each tagged with a key made from the current time, and
 * parseResult finds each sub-response in the reply by that key, so execute must have run on the
 * same instance first. The status list is adjusted with locally recorded gift clicks and shared
 * game info, then indexed by game id.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取游戏状态及可更新游戏
 */
public final class GameStatusOperation extends BaseRequestOperation {

    /**
     * Set in execute and read back in parseResult; they tag the two sub-requests inside the batch.
     */
    public String statusKey;
    public String updatableKey;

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
        final RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);

        JSONArray dataArray = new JSONArray();
        try {
            // get game status
            JSONObject jsonObj = new JSONObject();
            // statusKey is the current time in milliseconds as text, and updatableKey below adds
            // 10. For example, a time of 1000 gives "1000" and, within the same millisecond,
            // "1010", so the two tags stay distinct.
            statusKey = String.valueOf(System.currentTimeMillis());
            // gameIds and gameInfoList arrive as JSON array text. A malformed value throws, the
            // error is logged, and the envelope goes out without the data array because
            // setDataArray is skipped.
            JSONArray jsonArray = new JSONArray(request.getString("gameIds"));
            // 游戏ID列表
            jsonObj.put("gameIds", jsonArray);
            jsonObj.put("lastTime", request.getLong("lastTime"));
            dataArray.put(RequestHelper.buildRequestBody(statusKey, "game.basic.data.getGameStatus", jsonObj, RequestHelper.buildPageParams(1, 1, "")));

            // get updatable apps
            updatableKey = String.valueOf(System.currentTimeMillis() + 10);
            JSONArray updatableGameInfos = new JSONArray(request.getString("gameInfoList"));
            dataArray.put(RequestHelper.buildRequestBody(updatableKey, "game.basic.getUpdatableApps", updatableGameInfos, RequestHelper.buildPageParams(1, 1, "")));
            requestEnvelope.setDataArray(dataArray);
        } catch (Exception e) {
            Logger.error(e);
        }
        // 设置数据体
        cacheableRequest.setBody(requestEnvelope.toString());
        // 发送请求
        final NetworkResult.ResultData resultData = cacheableRequest.fetch();
        // 解析结果
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new ResponseException();
        }
        JSONObject bodyObject = (JSONObject) response.data;
        try {
            boolean success = false;

            // A missing tag yields null and that half is skipped; the call fails below only if
            // neither half succeeded.
            JSONObject statusResponseObject = bodyObject.has(statusKey) ? bodyObject.getJSONObject(statusKey) : null;
            if (statusResponseObject != null) {
                ApiResponse apiResponse = new ApiResponse(statusResponseObject.toString());
                if (apiResponse.isSuccess()) {
                    success = true;
                    JSONObject gameInfos = new JSONObject();
                    // Synchronously fetches a JSON object that maps each game id to its last
                    // gift-click time, used below to clear hasIncrKa for games clicked within the
                    // last minute.
                    Bundle bundleFromGiftClicked = FrameworkFacade.getInstance().getEnvironment()
                            .sendMessageSync("game_info_get_gift_clicked_list");
                    JSONObject giftClickedList = new JSONObject(bundleFromGiftClicked.getString("gift_clicked_list"));
                    JSONObject shareGameInfos = ShareUtils.getGameInfo();
                    long currentTime = System.currentTimeMillis();

                    // 网络请求游戏状态
                    JSONArray jsonArray = ToastUtil.getJsonArray(new JSONObject(apiResponse.data.toString()), "list");
                    Logger.debug(apiResponse.data.toString());
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // modifyTime is replaced in place by its parsed form before the entry
                            // is stored.
                            json.put("modifyTime", ToastUtil.parseTime(ToastUtil.getString(json, "modifyTime")));
                            String gameId = ToastUtil.getString(json, "gameId");
                            // result里有数据
                            if (giftClickedList.has(gameId)) {
                                // For example, a current time of 100000 and a last click at 50000
                                // differ by 50000, which is under 60000, so hasIncrKa is forced to
                                // 0. A click older than 60 seconds leaves the server value.
                                long lastUpdateTime = ToastUtil.getLong(giftClickedList, gameId);
                                //是否是最近点击过，小于60s，则认为用户是点击过，刷新也不显示
                                if (currentTime - lastUpdateTime < 60 * 1000) {
                                    json.put("hasIncrKa", 0);
                                }
                            } else if (shareGameInfos != null) {
                                // 本地看是否有数据
                                if (shareGameInfos.has(gameId)) {
                                    // Local shared info is consulted only for games absent from
                                    // the click list. A positive stored hasIncrKa sets the value
                                    // to 1; otherwise the server value stands.
                                    int hasIncrKa = ToastUtil.getInt(shareGameInfos.getJSONObject(gameId), "hasIncrKa", 0);
                                    if (hasIncrKa > 0) {
                                        json.put("hasIncrKa", 1);
                                    }
                                }
                            }
                            // Entries are keyed by gameId, so a duplicate id keeps only the last
                            // entry.
                            gameInfos.put(ToastUtil.getString(json, "gameId"), json);
                        }
                        // "length" is written only when at least one entry exists, while
                        // "gameInfos" is written whenever the list was non-empty.
                        if (gameInfos.length() > 0) {
                            bundle.putInt("length", gameInfos.length());
                        }
                        bundle.putString("gameInfos", gameInfos.toString());
                    }
                }
            }

            JSONObject updateResponseObject = bodyObject.has(updatableKey) ? bodyObject.getJSONObject(updatableKey) : null;
            if (updateResponseObject != null) {
                ApiResponse apiResponse = new ApiResponse(updateResponseObject.toString());
                if (apiResponse.isSuccess()) {
                    success = true;
                    JSONObject jsonObject = (JSONObject) apiResponse.data;
                    // The update data is passed through AppUtils.indexByPackageName and the result
                    // is stored as text.
                    jsonObject = AppUtils.indexByPackageName(jsonObject);
                    bundle.putString("gameUpdateInfos", jsonObject.toString());
                }
            }
            // The whole operation fails only when neither sub-response succeeded; a single success
            // returns a Bundle holding just that half.
            if (!success) {
                throw new ResponseException();
            }
        } catch (JSONException e) {
            Logger.error(e);
            throw new ResponseException();
        }

        return bundle;
    }
}
