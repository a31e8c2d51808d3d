/*
 * Loads the details of one forum by fid and returns them as ForumInfo under the
 * "forum_info_result" key. execute puts the fid into the client envelope, posts it through a
 * CacheableRequest and hands the body to the inherited parseResponse. parseResult accepts only a
 * successful response.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForumInfoOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {

        String path = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, path, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try {
            data.put("fid", request.getInt("fid"));
            requestEnvelope.setData(data);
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
            // A non-success response and any parse error both end as a plain ResponseException;
            // the one thrown in the else branch is caught below and replaced by a new one.
            if (response.isSuccess()) {
                JSONObject json = new JSONObject(response.data.toString());
                ForumInfo forumInfo = ForumInfo.parse(json);
                dataBundle.putParcelable("forum_info_result", forumInfo);
            } else {
                throw new ResponseException();
            }
        } catch (Exception e) {
            throw new ResponseException();
        }
        return dataBundle;
    }

}
