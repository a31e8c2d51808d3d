/*
 * Loads one page of threads for a game's forum, optionally filtered by fid and by a type. execute
 * builds the JSON data and pagination from the request and keeps the load-more flag. parseResult
 * returns the forum, the url list, the page info, the thread list with page numbers stamped in,
 * and the type list. It also echoes the flag unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class ForumThreadListOperation extends BaseRequestOperation {
    /**
     * Copied from the request in execute and returned under the same key by parseResult.
     */
    private boolean loadMore;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject jSONObject = new JSONObject();
            this.loadMore = request.getBoolean("bundle_key_load_more");
            jSONObject.put("gameId", request.getLong("gameId"));
            // A fid of 0 is left out of the data.
            if (request.getInt("fid") != 0) {
                jSONObject.put("fid", request.getInt("fid"));
            }
            int i = request.getInt("typeId");
            String string = request.getString("typeType");
            // typeId and typeType are sent together or not at all. Both need a non-empty typeType
            // and a typeId other than -9999, so typeId 5 with an empty typeType sends neither.
            if (!TextUtils.isEmpty(string) && i != -9999) {
                jSONObject.put("typeId", i);
                jSONObject.put("typeType", string);
            }
            clientParams.setData(jSONObject);
            // Page and size come from the request and are set only if every earlier read
            // succeeded.
            clientParams.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            Logger.logException(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject jSONObject = (JSONObject) apiResponse.data;
            if (jSONObject != null) {
                bundle.putParcelable("urlList", UrlList.parse(jSONObject.optJSONObject("urlList")));
                bundle.putParcelable("forum", Forum.parse(jSONObject.optJSONObject("forum")));
                PageInfo parse = PageInfo.parse(apiResponse.page);
                bundle.putParcelable("page", parse);
                ArrayList parse2 = Theme.parse(jSONObject.optJSONArray("threadList"));
                if (parse2 != null) {
                    Iterator it = parse2.iterator();
                    while (it.hasNext()) {
                        ((Theme) it.next()).pageNum = parse.currPage;
                    }
                }
                bundle.putParcelableArrayList("threadList", parse2);
                bundle.putParcelableArrayList("typeList", Type.parse(jSONObject.optJSONArray("typeList")));
                bundle.putBoolean("bundle_key_load_more", this.loadMore);
            }
            // A success whose data is null still returns an empty bundle.
            return bundle;
        }
        // Any failure throws ResponseException without the server's message.
        throw new ResponseException();
    }
}
