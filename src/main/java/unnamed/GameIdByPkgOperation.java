/*
 * Looks up a game id from an Android package name. execute sends pkgName along with the page and
 * size taken from the Request. parseResult reads the total from the reply's page object and copies
 * it to count. gameId is only put when there is exactly one match, so callers can tell a single
 * hit from none or several by checking count and whether gameId is present.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameIdByPkgOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try {
            data.put("pkgName", request.getString("pkgName"));
            clientParams.setData(data);
            clientParams.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            Logger.log(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            try {
                JSONObject data = (JSONObject) response.data;
                JSONObject page = response.page;
                int size = 0;
                if (page != null) {
                    size = page.getInt("total");
                    bundle.putInt("count", size);
                }
                // Both page.total and the list length must be exactly one. For example, total 3
                // gives count 3 and no gameId. A missing page object leaves size at 0, so neither
                // key is put.
                if (size == 1 && data != null && data.has("list")) {
                    JSONArray list = data.getJSONArray("list");
                    if (list != null && list.length() == 1) {
                        JSONObject game = list.getJSONObject(0).getJSONObject("game");
                        int gameId = game.getInt("id");
                        bundle.putInt("gameId", gameId);
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return bundle;
    }

}
