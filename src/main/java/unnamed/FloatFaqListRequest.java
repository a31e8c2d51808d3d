/*
 * Requests the floating window FAQ list and turns the reply into a Bundle. fillRequest sets the
 * path and enables caching. execute builds the URL from that path, sends the client parameters as
 * the body through a CacheableRequest, and passes the raw body to handleRequest. parseResponse
 * turns a parsed ApiResponse into the result Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.floating.model.FloatFaq;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浮窗 - FAQ 列表请求
 */
public final class FloatFaqListRequest extends BaseRequestTask {

    @Override
    protected Bundle parseResponse(ApiResponse apiResult) throws RequestException {
        // A failed reply becomes a RequestException that carries the server's message and code, so
        // no Bundle is built.
        if (!apiResult.isSuccess()) {
            throw new RequestException(apiResult.getMessage(), apiResult.getCode());
        }

        Bundle bundle = new Bundle();
        bundle.putLong("code", apiResult.getCode());
        bundle.putString("msg", apiResult.getMessage());

        JSONObject data = (JSONObject) apiResult.data;
        ArrayList<FloatFaq> floatFaqs = new ArrayList<FloatFaq>();
        if (data != null) {
            JSONArray jsonGroups = data.optJSONArray("list");
            if (jsonGroups != null && jsonGroups.length() > 0) {
                for (int i = 0; i < jsonGroups.length(); i++) {
                    // Entries that FloatFaq.parse returns as null are dropped; a missing or empty
                    // list still yields an empty ArrayList under key_bundle_result.
                    FloatFaq floatFaq = FloatFaq.parse(jsonGroups.optJSONObject(i));
                    if (floatFaq != null) floatFaqs.add(floatFaq);
                }
            }
        }
        bundle.putParcelableArrayList("key_bundle_result", floatFaqs);

        return bundle;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/layout.floatWindow.getFAQList");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        // prepare, configure and setBody run in this order, and only then does fetch send the
        // request.
        cacheableRequest.prepare();
        cacheableRequest.configure();
        cacheableRequest.setBody(RequestHelper.getClientParams(context).toString());
        final NetworkResult.ResultData cacheableResponse = cacheableRequest.fetch();

        return handleRequest(request, cacheableResponse.body);
    }
}
