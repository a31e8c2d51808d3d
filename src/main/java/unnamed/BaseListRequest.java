/*
 * Fetches one page of a server-side list and turns the reply into a Bundle. A subclass supplies
 * only the API path and the parser for the returned JSON array. fillRequest sets the path and
 * turns off memory and data caching. execute builds the request body from the client parameters
 * plus resourceType and page settings, then passes the fetched body to handleRequest.
 * parseResponse packs the parsed items, page info, code and message into one Bundle under fixed
 * keys.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListRequest<T extends Parcelable> extends BaseRequestTask {
    private int page;
    private int pageSize;
    private int resourceType;

    protected abstract String getApiPath();

    protected abstract ArrayList<T> parseItems(JSONArray jSONArray);

    /**
     * The page number is stored as given, and the page size is always 10, since nothing in this
     * class changes it later.
     */
    public BaseListRequest(int resourceType, int page) {
        this.resourceType = resourceType;
        this.page = page;
        this.pageSize = 10;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath(getApiPath());
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String buildBaseUrl = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildBaseUrl, request);
        // prepare and configure run before the body is set, and fetch runs last, so the request is
        // fully set up before it is sent.
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject data = new JSONObject();
        try {
            RequestEnvelope clientParams = RequestHelper.getClientParams(context);
            data.put("resourceType", this.resourceType);
            clientParams.setData(data);
            clientParams.setPagination(this.page, this.pageSize, "");
            cacheableRequest.setBody(clientParams.toString());
        } catch (JSONException unused) {
        }
        return handleRequest(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        Bundle bundle = toBundle(apiResponse);
        // data must be a JSONObject, or the cast throws ClassCastException. If there is no "list"
        // key, optJSONArray returns null and parseItems receives null.
        bundle.putParcelableArrayList("key_bundle_result", parseItems(((JSONObject) apiResponse.data).optJSONArray("list")));
        bundle.putParcelable("key_page_info", PageInfo.parse(apiResponse.page));
        bundle.putLong("code", apiResponse.getCode());
        bundle.putString("msg", apiResponse.getMessage());
        return bundle;
    }
}
