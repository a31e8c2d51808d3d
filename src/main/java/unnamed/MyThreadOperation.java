/*
 * Fetches one page of threads for the requested ucid, using a fixed page-size argument of 20.
 * execute sends only ucid and the page parameters. On success, parseResult parses "list" into
 * MyThread items and returns them with the bbsUrl prefix, the server time and the page info.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyThreadOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject jSONObject = new JSONObject();
            // ucid is the only filter. If the put fails, the error is logged and neither data nor
            // page is set.
            jSONObject.put("ucid", request.getInt("ucid"));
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
                // Rebuilds data from its text. getJSONArray throws if "list" is missing, and the
                // catch turns that into ResponseException.
                JSONObject jSONObject = new JSONObject(apiResponse.data.toString());
                ArrayList parse = MyThread.parse(jSONObject.getJSONArray("list"));
                bundle.putString("bbs_prefix", jSONObject.optString("bbsUrl"));
                // optLong yields 0 when serverTime is absent.
                bundle.putLong("serverTime", jSONObject.optLong("serverTime"));
                bundle.putParcelableArrayList("my_thread_result", parse);
                bundle.putParcelable("page", PageInfo.parse(apiResponse.page));
                return bundle;
            } catch (Exception e) {
                // The original exception is dropped, so a parse failure and a failed response look
                // alike to callers.
                throw new ResponseException();
            }
        }
        throw new ResponseException();
    }
}
