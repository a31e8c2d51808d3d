/*
 * Fetches one page of game events, filtered by type, start day and period, and returns them as
 * Game objects together with the page info. The constructor fixes the page size at 10. fillRequest
 * copies all five values onto the Request, and execute reads them back. It sends type, startDay
 * and period as data with a nested response flag, and page and size through the envelope's
 * pagination. A non-success reply returns an empty Bundle.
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

public final class GameEventListTask extends BaseRequestTask {
    private int page;
    private final String periodKey = "period";
    private int period;
    private final String startDayKey = "startDay";
    private int startDay;
    private int size;
    private final String typeKey = "type";
    private int type;

    public GameEventListTask(int type, int startDay, int period, int pageNo) {
        this.type = type;
        this.startDay = startDay;
        this.period = period;
        this.page = pageNo;
        // The page size is fixed; callers choose only the page number.
        this.size = 10;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            try {
                JSONArray listArray = new JSONObject(response.data.toString()).optJSONArray("list");
                ArrayList arrayList = new ArrayList();
                // A missing list gives an empty result_list, but result_page is still set.
                if (listArray != null) {
                    for (int i = 0; i < listArray.length(); i++) {
                        Game game = Game.parse(listArray.optJSONObject(i));
                        // Entries for which Game.parse returns null are dropped, so result_list
                        // can be shorter than the page.
                        if (game != null) {
                            arrayList.add(game);
                        }
                    }
                }
                // response.page is parsed whatever the list contained.
                PageInfo pageInfo = PageInfo.parse(response.page);
                bundle.putParcelableArrayList("result_list", arrayList);
                bundle.putParcelable("result_page", pageInfo);
            } catch (JSONException e) {
                throw new NetworkException("parse game event list data fail! error msg : " + e.getMessage());
            }
        }
        return bundle;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/game.event.listByType");
        request.setMemoryCacheEnabled(true);
        request.setCacheTime(600);
        request.setDataCacheEnabled(false);
        request.put(this.typeKey, this.type);
        request.put(this.startDayKey, this.startDay);
        request.put(this.periodKey, this.period);
        request.put("page", this.page);
        request.put("size", this.size);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String buildBaseUrl = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildBaseUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        if (clientParams == null) {
            throw new NetworkException("build client params fail!");
        }
        try {
            JSONObject params = new JSONObject();
            // The filters are read back from the Request under the same keys that fillRequest
            // used.
            params.put(this.typeKey, request.getInt(this.typeKey));
            params.put(this.startDayKey, request.getInt(this.startDayKey));
            params.put(this.periodKey, request.getInt(this.periodKey));
            JSONObject responseOptions = new JSONObject();
            // The nested response object with flag 2 is sent next to the filters in the data.
            responseOptions.put("flag", 2);
            params.put("response", responseOptions);
            clientParams.setData(params);
            // page and size go through setPagination, not through the data object.
            clientParams.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {
            // A JSON failure is only logged; the body is still sent, possibly without data or
            // pagination.
            Logger.warn(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        return handleRequest(request, cacheableRequest.fetch().body);
    }
}
