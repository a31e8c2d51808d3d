/*
 * Fetches one page of forum messages, optionally limited to one forum, and returns the items
 * together with the page info. execute fills the envelope's data with the fid and its page block
 * with page and size, then passes the reply body to the inherited parseResponse. parseResult
 * parses the list and the PageInfo, then stamps each item with values the server sends once per
 * page.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForumMsgListOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {

        String path = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, path, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            int number = request.getInt("fid");
            // A fid of 0 is left out, so the request is not limited to one forum.
            if (number != 0) {
                data.put("fid", number);
            }
            requestEnvelope.setData(data);
            // page params
            requestEnvelope.setPage(RequestHelper.buildPageParams(request
                            .getInt("page"),
                    request.getInt("size"), ""));
        } catch (JSONException e) {
            Logger.warn(e);
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        NetworkResult.ResultData response = cacheableRequest.fetch();
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {

        Bundle dataBundle = new Bundle();
        try {
            if (response.isSuccess()) {
                JSONObject data = new JSONObject(response.data.toString());
                String avatarUrl = data.optString("avatarUrl");
                int serverTime = data.optInt("serverTime");
                // A missing "list" array throws here and surfaces as a ResponseException. A
                // missing serverTime falls back to 0 and a missing avatarUrl to an empty string.
                ArrayList<ForumMsgListObj> result = ForumMsgListObj.parse(data.getJSONArray("list"));
                PageInfo page = PageInfo.parse(response.page);
                dataBundle.putParcelable("page", page);
                // Each item gets the current page number plus the shared avatarUrl and serverTime;
                // for example, on page 3 every item's pageNum is 3.
                for (ForumMsgListObj item : result) {
                    item.pageNum = page.currPage;
                    item.avatarUrl = avatarUrl;
                    item.serverTime = serverTime;
                }
                dataBundle.putParcelableArrayList("list", result);

            } else {
                throw new ResponseException();
            }
        } catch (Exception e) {
            throw new ResponseException();
        }
        return dataBundle;
    }

}
