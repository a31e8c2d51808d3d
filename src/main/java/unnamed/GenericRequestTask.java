/*
 * Performs a list request for one RequestParams and returns the parsed items as a
 * ParcelableArrayList. fillRequest sets the path from tag with both caches disabled. execute
 * builds the URL from type and that path, then sends the client envelope carrying the params'
 * data. parseResponse parses the reply's list array into resultClass items.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用请求任务，返回结果列表
 *
 */
public final class GenericRequestTask extends BaseRequestTask {

    RequestParams requestInfo;

    public GenericRequestTask(RequestParams request) {
        Check.checkNotNull(request);
        requestInfo = request;
    }

    private RequestParams getRequestInfo() {
        Check.checkNotNull(requestInfo);
        return requestInfo;
    }

    @Override
    protected final void fillRequest(Request request) {
        // 请求路径、缓存机制等
        request.setRequestPath(getRequestInfo().tag);
        // Both caches are turned off for this task, whatever the params' cache fields say.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("generic_url", getRequestInfo().tag);
        // String.valueOf stores the text null when jsonParams is null.
        request.put("bundle_data", String.valueOf(getRequestInfo().jsonParams));
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, NetworkException, ResponseException {
        // A type of 0 selects service 5.
        final String url = RequestHelper
                .buildUrlForService(getRequestInfo().type == 0 ? 5 : getRequestInfo().type, request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        RequestEnvelope jp;
        try {
            jp = RequestHelper.getClientParams(context);
            // putMaxPageFlag is applied to the params before their jsonParams become the envelope
            // data.
            jp.setData(getRequestInfo().putMaxPageFlag().jsonParams);
            executor.setBody(jp.toString());
        } catch (JSONException e) {
        }
        return handleRequest(request, executor.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        if (response.isSuccess()) {
            final Bundle bundle = new Bundle();
            // A reply without a "list" array yields an empty result.
            final JSONArray array = ((JSONObject) response.data).optJSONArray("list");
            // The list is put into the Bundle as Parcelables, so resultClass must be a Parcelable
            // type.
            final ArrayList list = array == null ? new ArrayList() : (ArrayList) JSON.parseArray(array
                    .toString(), getRequestInfo().resultClass);
            bundle.putParcelableArrayList("key_bundle_result", list);
            bundle.putLong("code", response.getCode());
            return bundle;
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }
}
