/*
 * Looks up a thread by id to learn its "special" value. execute sends only tid as data, but also
 * stores pid and url. parseResult returns all three along with special.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ForumThreadInfoByIdOperation extends BaseRequestOperation {
    private int pid;
    private int tid;
    private String url;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject jSONObject = new JSONObject();
            // A failed read here is logged, and the data stays unset.
            this.tid = request.getInt("tid");
            this.pid = request.getInt("pid");
            this.url = request.getString("url");
            jSONObject.put("tid", this.tid);
            clientParams.setData(jSONObject);
        } catch (Exception e) {
            Logger.logException(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        Logger.log("%s ForumThreadInfoByIdOperation get result %s", "forum", fetch.body);
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        // url is added before the status check, so it is returned even on failure.
        bundle.putString("url", this.url);
        // Failure raises no exception; the bundle then holds only url.
        if (apiResponse.isSuccessStatus()) {
            try {
                JSONObject jSONObject = new JSONObject(apiResponse.rawJson.getJSONObject("data").toString());
                bundle.putInt("tid", this.tid);
                bundle.putInt("pid", this.pid);
                // If "special" is missing, getInt throws into the catch after tid and pid are
                // already stored. The caller then gets them without special.
                bundle.putInt("special", jSONObject.getInt("special"));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return bundle;
    }
}
