/*
 * Fetches one page of replies for the requested ucid, using a fixed page-size argument of 20.
 * execute sends ucid and an isLoginUser flag that compares it with the session's ucid. parseResult
 * parses "list" into MyReply items and returns them with the bbsUrl prefix, the server time and
 * the page info.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyReplyOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ucid", request.getInt("ucid"));
            AccountState.getInstance().getAccountInfo();
            int i;
            // isLoginUser is 1 when the requested ucid is the session's own (for example, both 42)
            // and 0 for any other ucid.
            if (UserSession.getUcid() == request.getInt("ucid")) {
                i = 1;
            } else {
                i = 0;
            }
            jSONObject.put("isLoginUser", i);
            // Data and page are set only if every put succeeded. A JSONException is logged, and
            // the request is sent without them.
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
    protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            try {
                JSONObject jSONObject = new JSONObject(apiResponse.data.toString());
                // A missing "list" throws and ends as a bare ResponseException.
                ArrayList parse = MyReply.parse(jSONObject.getJSONArray("list"));
                bundle.putString("bbs_prefix", jSONObject.optString("bbsUrl"));
                bundle.putLong("serverTime", jSONObject.optLong("serverTime"));
                bundle.putParcelableArrayList("my_reply_result", parse);
                bundle.putParcelable("page", PageInfo.parse(apiResponse.page));
                return bundle;
            } catch (Exception e) {
                throw new ResponseException();
            }
        }
        // Unsuccessful responses throw the same ResponseException as parse errors.
        throw new ResponseException();
    }
}
