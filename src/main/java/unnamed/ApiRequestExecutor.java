/*
 * Runs one POST request for a single RequestParams and turns a successful reply into one parsed
 * object. fillRequest copies the params into the Request's settings and extras, and execute later
 * reads those extras back to build the URL and JSON body, so the keys written in fillRequest must
 * match the keys read in execute. parseResponse converts the reply data to resultClass or throws
 * RequestException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行网络请求
 *
 */
public final class ApiRequestExecutor extends BaseRequestTask {

    RequestParams requestInfo;

    public ApiRequestExecutor(RequestParams requestInfo) {
        Check.checkNotNull(requestInfo);
        this.requestInfo = requestInfo;
    }

    private RequestParams getRequestInfo() {
        Check.checkNotNull(requestInfo);
        return requestInfo;
    }

    @Override
    protected final void fillRequest(Request request) {
        // Request settings come from the fields as written: memory cache from needCache, data
        // cache from needLogin, forced request from isPaged and cache time from pageSize.
        request.setRequestPath(getRequestInfo().tag);
        request.setMemoryCacheEnabled(getRequestInfo().needCache);
        request.setDataCacheEnabled(getRequestInfo().needLogin);
        request.setForceRequestEnabled(getRequestInfo().isPaged);
        request.setCacheTime(getRequestInfo().pageSize);
        request.put("host", getRequestInfo().type);
        request.put("api_host", getRequestInfo().pageNo);
        // Null jsonParams is stored as an empty string, which execute treats as no data.
        request.put("data", getRequestInfo().jsonParams == null ? "" : getRequestInfo().jsonParams.toString());
        // Page and size are stored only when pageParams exists, and execute adds pagination only
        // when a positive page was stored.
        if (getRequestInfo().pageParams != null) {
            request.put("page", getRequestInfo().pageParams.page);
            request.put("size", getRequestInfo().pageParams.size);
        }
        request.put("url", getRequestInfo().tag);
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, NetworkException, ResponseException {
        int host = request.getInt("host");
        int subHost = request.getInt("api_host") == 0 ? 0 : request.getInt("api_host");
        // A host of 0 falls back to service index 5; for example host 0 and api_host 2 build the
        // URL for service 5 with sub-host 2.
        host = host == 0 ? 5 : host;
        final String url = RequestHelper.buildUrlForServiceIndex(host, request.getRequestPath(), subHost);
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        executor.setMethod(NetworkResult.HttpMethod.POST);
        RequestEnvelope jp;
        try {
            jp = RequestHelper.getClientParams(context);
            final String data = request.getString("data");
            if (jp != null) {
                if (!TextUtils.isEmpty(data)) {
                    jp.setData(new JSONObject(data));
                }
                if (request.getInt("page") > 0) {
                    jp.setPagination(request.getInt("page"), request.getInt("size"), "");
                }

                executor.setBody(jp.toString());
            }
        } catch (JSONException e) {
        }
        return handleRequest(request, executor.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        if (response.isSuccess()) {
            final Bundle bundle = new Bundle();
            // The reply data must be a JSON object; it is reparsed with fastjson into resultClass
            // and stored as a Parcelable under key_bundle_result.
            bundle.putParcelable("key_bundle_result", (Parcelable) JSON.parseObject(((JSONObject) response.data).toString(), getRequestInfo().resultClass));
            bundle.putLong("code", response.getCode());
            return bundle;
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }
}
