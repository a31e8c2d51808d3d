/*
 * Fetches one numbered page of a list: the request body carries the params' data plus page and
 * size from pageParams. A successful reply yields both the parsed items and the page info. The
 * class and its methods are not final, so subclasses can override these steps.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按页码分页的请求任务
 *
 */
public class PageIndexTask extends BaseRequestTask {

    RequestParams requestInfo;

    public PageIndexTask(RequestParams apiRequest) {
        Check.checkNotNull(apiRequest);
        requestInfo = apiRequest;
    }

    public RequestParams getRequestInfo() {
        Check.checkNotNull(requestInfo);
        return requestInfo;
    }

    @Override
    protected void fillRequest(Request request) {
        // 请求路径、缓存机制等
        request.setRequestPath(getRequestInfo().tag);
        // Both caches are disabled, whatever the params say.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // put generic url into the request
        request.put("generic_url", getRequestInfo().tag);
    }

    @Override
    public Bundle execute(Context context, Request request)
            throws RequestException, NetworkException, ResponseException {
        // A type of 0 selects service 5.
        final String url = RequestHelper.buildUrlForService(getRequestInfo().type == 0 ? 5 : getRequestInfo().type, request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        RequestEnvelope jp;
        try {
            jp = RequestHelper.getClientParams(context);
            jp.setData(getRequestInfo().jsonParams);
            Logger.log("PageIndexTask" + " execute, page:" + getRequestInfo().pageParams.page + " , size:" + getRequestInfo().pageParams.size);
            // Page and size are read from pageParams, which must be set; for page 2 and size 20,
            // those two numbers go into the envelope's pagination with an empty third argument.
            jp.setPagination(getRequestInfo().pageParams.page, getRequestInfo().pageParams.size, "");
            executor.setBody(jp.toString());
        } catch (JSONException e) {
        }
        return handleRequest(request, executor.fetch().body);
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) {
        if (response.isSuccess()) {
            final Bundle bundle = new Bundle();
            // The reply must hold a list array; its items are parsed into resultClass.
            final ArrayList list = (ArrayList) JSON.parseArray(((JSONObject) response.data).optJSONArray("list").toString(), getRequestInfo().resultClass);
            bundle.putParcelableArrayList("key_bundle_result", list);
            // response.page is parsed as PageInfo and stored under key_page_info, the type that
            // PageState.setPageInfo accepts.
            bundle.putParcelable("key_page_info", (Parcelable) JSON.parseObject(response.page.toString(), PageInfo.class));
            bundle.putLong("code", response.getCode());
            return bundle;
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }
}
