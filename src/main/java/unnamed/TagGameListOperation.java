/*
 * Requests a page of games for a tag keyword, with an order id and a single flag. fillRequest
 * copies the constructor values into the Request, and execute reads them back to build the JSON
 * envelope, which it sends through a cacheable request. parseResponse then turns the reply into a
 * list of Game objects plus page information. execute reads values that only fillRequest puts, so
 * fillRequest must run first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签游戏列表请求类
 */
public final class TagGameListOperation extends BaseRequestTask {

    /**
     * 搜索关键字
     */
    private String keywords;
    /**
     * 搜索排序
     */
    private int orderId;
    /**
     * 是否单机
     */
    private int single;

    private int page;
    /**
     * Fixed page size, sent as "size" on every request.
     */
    private int pageSize = 10;
    private final String defaultFlagValue = "1";

    private final String keywordsKey = "kwdslist";
    private final String orderIdKey = "orderid";
    private final String singleKey = "issingle";
    private final String responseKey = "response";
    private final String flagKey = "flag";

    public TagGameListOperation(String keywords, int orderId, int single, int page) {
        super();
        this.keywords = keywords;
        this.orderId = orderId;
        this.single = single;
        this.page = page;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        // An unsuccessful response is not an error here; it returns an empty Bundle with no "list"
        // or "page" entries.
        if (response.isSuccess()) {
            try {
                Object data = response.data;
                JSONObject dataJSONObject = new JSONObject(data.toString());
                JSONArray jsonArray = dataJSONObject.optJSONArray("list");
                ArrayList<Game> games = new ArrayList<Game>();
                // A missing "list" gives an empty game list, and entries for which Game.parse
                // returns null are dropped, so the list can be shorter than the reply.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Game game = Game.parse(jsonObject);
                        if (game != null) {
                            games.add(game);
                        }
                    }
                }
                // Page info is read from response.page, separately from the data object.
                PageInfo pageInfo = PageInfo.parse(response.page);
                bundle.putParcelableArrayList("list", games);
                bundle.putParcelable("page", pageInfo);
            } catch (JSONException e) {
                throw new ResponseException("parse crack game list data fail! error msg : " + e.getMessage());
            }

        }
        return bundle;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/game.search.getTagGameList");
        request.setMemoryCacheEnabled(true);//允许内存缓存
        // Results are cached in memory for 10 × 60 = 600 seconds.
        request.setCacheTime(10 * 60);
        request.setDataCacheEnabled(false);
        request.put(keywordsKey, this.keywords);
        request.put(orderIdKey, this.orderId);
        request.put(singleKey, this.single);
        request.put("page", this.page);
        request.put("size", this.pageSize);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        final String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);

        // A null envelope stops the request before anything is sent.
        if (requestEnvelope == null) {
            throw new ResponseException("build client params fail!");
        }

        try {
            // For example, keywords "rpg", order 2 and single 1 give
            // {"kwdslist":"rpg","orderid":2,"issingle":1,"response":{"flag":"1"}}, with pagination
            // of page and 10 set on the envelope.
            JSONObject dataObj = new JSONObject();
            dataObj.put(keywordsKey, request.getString(keywordsKey));
            dataObj.put(orderIdKey, request.getInt(orderIdKey));
            dataObj.put(singleKey, request.getInt(singleKey));

            JSONObject flagObj = new JSONObject();
            flagObj.put(flagKey, defaultFlagValue);
            dataObj.put(responseKey, flagObj);
            requestEnvelope.setData(dataObj);
            requestEnvelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {
            // A JSON failure is only logged; the request is still sent with whatever the envelope
            // holds.
            Logger.error(e);
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        return handleRequest(request, resultData.body);
    }
}
