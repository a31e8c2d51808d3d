/*
 * Searches boards by keyword, using a fixed page-size argument of 20. execute sends keyword,
 * summit and isAll as JSON data. parseResult parses "list" into SearchBoardResult items and
 * returns them with the page info.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchBoardOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject jSONObject = new JSONObject();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            jSONObject.put("keyword", request.getString("keyword"));
            jSONObject.put("summit", request.getInt("summit"));
            jSONObject.put("isAll", request.getInt("isAll"));
            // A failed put is logged, and the request goes out without data or page.
            clientParams.setData(jSONObject);
            clientParams.setPage(RequestHelper.buildPageParams(request.getInt("page"), 20, ""));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException, ResponseException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            try {
                JSONObject jSONObject = new JSONObject(apiResponse.data.toString());
                // A missing "list" throws into the catch and becomes ResponseException, losing its
                // cause.
                bundle.putParcelableArrayList("search_board_result", SearchBoardResult.parse(jSONObject.getJSONArray("list")));
                bundle.putParcelable("page", PageInfo.parse(apiResponse.page));
                return bundle;
            } catch (Exception e) {
                throw new ResponseException();
            }
        }
        // Server failures throw RequestException with the server's message and code, unlike parse
        // errors. Callers can therefore tell the two apart by exception type.
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
