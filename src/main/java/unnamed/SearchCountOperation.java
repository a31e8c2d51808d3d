/*
 * Sends the search keywords and reads back only the total from the reply's page object, ignoring
 * any listed items.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * 返回搜索结果的条数
 */
public final class SearchCountOperation extends BaseRequestOperation {

    @Override
    public Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject body = new JSONObject();
        try {
            body.put("kwds", request.getString("kwds"));
            RequestHelper.wrapIncludeList(null, body);
            clientParams.setData(body);

            // Only the page total is read, so requesting page 1 with one item per page is enough.
            clientParams.setPagination(1, 1, "");
            // The body is set inside the try, so a failure before this line sends the request with
            // no body.
            cacheableRequest.setBody(clientParams.toString());
        } catch (Exception e) {
            Logger.log(e);
        }

        NetworkResult.ResultData result = cacheableRequest.fetch();
        return parseResponse(request, result.body);
    }

    @Override
    protected Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            JSONObject page = response.page;
            if (page != null) {
                // optInt gives 0 when total is missing, so count 0 can mean either no field or no
                // results. A failed reply or a missing page object leaves count out entirely.
                int count = page.optInt("total");
                bundle.putInt("count", count);
                Logger.log(page.toString());
            }
        }
        return bundle;
    }

}
